package adview.web;

/** The display states of the rich-media view, as the page sees them (lower-cased). */
public enum ViewState {
	/**
	 * The page sees these names lower-cased, so renaming a constant changes what the page sees.
	 */
	DEFAULT, RESIZED, EXPANDED, HIDDEN, CLOSE
}
