package ads.wall.sdk;

/** Hears the score wall's points: code 1 a query, code 2 a spend. */
public interface ScoreListener {
	/**
	 * The failure counterpart of onReceiveScore, with the same codes.
	 */
	void onReceiveScore(int code, int point);

	void onReceiveScoreFailed(int code, int point);
}
