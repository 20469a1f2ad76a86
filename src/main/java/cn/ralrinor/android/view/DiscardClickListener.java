/*
 * Deletes the owning RecordButton's recorded file when the retry dialog's negative button is
 * pressed, so the recording is dropped.
 */
package cn.ralrinor.android.view;

import android.content.DialogInterface;

class DiscardClickListener implements DialogInterface.OnClickListener {

	final RecordButton owner;

    DiscardClickListener(RecordButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	owner.deleteRecording();
    }
}
