package adview.web;

/** Hears from a NetMonitor that the network is back (netType 1). */
public interface NetworkListener {
	/**
	 * key is the one given to NetMonitor.setListener. NetMonitor only ever sends 1.
	 */
	void networkChange(int netType, String key);
}
