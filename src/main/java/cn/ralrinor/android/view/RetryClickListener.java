/*
 * On the retry dialog's positive button, uploads the recorder's current file again on a new
 * VoiceUploadThread.
 */
package cn.ralrinor.android.view;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

	final RecordButton owner;

    RetryClickListener(RecordButton owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	new VoiceUploadThread(owner, owner.recorder.getPath()).start();
    }

}
