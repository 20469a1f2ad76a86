/*
 * Turns the integer codes posted by the monitor, timeout and upload work into calls on the owning
 * RecordButton, on the handler's looper: 1 stops automatically, 2 updates the volume, 3 shows the
 * remaining time, 4 and 5 show and hide the sending progress, 6 toasts msg.obj, and 7 shows the
 * retry dialog. Other codes are ignored.
 */
package cn.ralrinor.android.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordHandler extends Handler {

    final RecordButton owner;

    RecordHandler(RecordButton recordBtn) {
        super();
        this.owner = recordBtn;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
            	owner.autoStop();
                break;
            case 2:
            	owner.updateVolume();
                break;
            case 3:
            	owner.showRemainTime();
                break;
            case 4:
            	owner.showSendingProgress();
                break;
            case 5:
            	owner.hideSendingProgress();
                break;
            case 6:
                Toast.makeText(owner.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 7:
            	owner.showRetryDialog();
                break;
        }
    }
}
