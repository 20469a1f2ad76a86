package adview.web;

/** One stretch of play: when it started, how long it lasted, when it went to the background. */
public class PlayRecord {
	private long startTime;
	private long elapseTime;
	private long suspendTime;
	private int startCount;
	/**
	 * Stored by PlayTimeDao in the column "s".
	 */
	private String note;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getElapseTime() {
		return elapseTime;
	}

	public void setElapseTime(long elapseTime) {
		this.elapseTime = elapseTime;
	}

	public long getSuspendTime() {
		return suspendTime;
	}

	public void setSuspendTime(long suspendTime) {
		this.suspendTime = suspendTime;
	}

	public int getStartCount() {
		return startCount;
	}

	public void setStartCount(int startCount) {
		this.startCount = startCount;
	}

	/** How the stretch ended: "p" paused, "d" destroyed. */
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
