/*
 * Commands for the virtual keyboard: none, show or hide.
 */
package com.evrivel.ue4;

public enum VirtualKeyboardCommand {
	VK_CMD_NONE,
	VK_CMD_SHOW,
	VK_CMD_HIDE
}
