/*
 * Which keyboard input path is open: none, console or keyboard.
 */
package com.evrivel.ue4;

enum VirtualKeyboardState {
	None,
	Console,
	Keyboard
}
