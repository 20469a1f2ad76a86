package adview.web;

/** The framework's conf.data: ad type, its size and the framework version (FW_PV). */
public class AdConfig {
	/**
	 * ImmobView keeps this as its ad type after reading conf.data.
	 */
	private int type;
	private int width;
	private int height;
	/**
	 * Kept exactly as the text read from the file.
	 */
	private String fwPv;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getFwPv() {
		return fwPv;
	}

	public void setFwPv(String fwPv) {
		this.fwPv = fwPv;
	}
}
