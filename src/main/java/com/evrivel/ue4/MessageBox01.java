/*
 * Collects a caption, a text and button labels, then on show builds an AlertDialog that cannot be
 * cancelled, on the UI thread of the current GameActivity. Buttons are wired after the dialog
 * appears, and each press dismisses the dialog and reports the button's index through
 * nativeButtonPressed. Labels must be added before show, which reads them on the UI thread.
 */
package com.evrivel.ue4;

import android.app.AlertDialog;
import android.widget.Button;

import java.util.ArrayList;

/**
 * A message box the engine fills with a caption, a text and any number of buttons.
 */
public class MessageBox01
{
    public MessageBox01(String caption, String text)
    {
        this.caption = caption;
        this.text = text;
    }

    public void addButton(String text)
    {
        buttonTexts.add(text);
    }

    public void show()
    {
        GameActivity.Get().runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.Get())
                .setTitle(caption)
                .setMessage(text)
                .setCancelable(false);
            // Buttons past the second are added by MessageBoxShowListener.
            if (buttonTexts.size() >= 1)
            {
                // A null listener here; the click handling comes later from setupButton, set on
                // the button itself.
                builder.setPositiveButton(buttonTexts.get(0), null);
            }
            if (buttonTexts.size() >= 2)
            {
                builder.setNeutralButton(buttonTexts.get(1), null);
            }
            dialog = builder.create();
            // The dialog's buttons exist only once it is shown, so they are wired from the show
            // listener.
            dialog.setOnShowListener(new MessageBoxShowListener(this));
            dialog.show();
        });
    }

    void setupButton(Button button, final int index)
    {
        button.setOnClickListener(view -> {
            // The dialog is dismissed before the index is reported, so the engine hears of the
            // press only after the box is gone.
            dialog.dismiss();
            nativeButtonPressed(index);
        });
    }

    public native void nativeButtonPressed(int index);

    /// === Members

    final ArrayList<String> buttonTexts = new ArrayList<String>();
    /**
     * Set on the UI thread by show and read by each button's click handler.
     */
    AlertDialog dialog;
    private final String caption;
    private final String text;
}
