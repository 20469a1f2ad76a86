/*
 * Posted on the button's handler; when it runs, it only queues message 3, the remaining-time
 * toast.
 */
package cn.ralrinor.android.view;

final class RecordTimeoutTask implements Runnable {

    final RecordButton owner;

    RecordTimeoutTask(RecordButton recordBtn) {
        super();
        this.owner = recordBtn;
    }

    @Override
    public void run() {
    	owner.handler.sendEmptyMessage(3);
    }
}
