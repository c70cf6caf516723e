package app.model1;

/**
 * Contracts in the order HandSummary.igra counts them. toString gives the tag that
 * ClientState.localizeSuits translates.
 */
public enum GameVariant {
	  PIK("{Pik}")
	, KARO("{Karo}")
	, HERC("{Herc}")
	, TREF("{Tref}")
	, BETL("{Betl}")
	, SANS("{Sans}")
	;

	private final String tag;

	GameVariant(String tag) {
		this.tag = tag;
	}

	@Override public String toString() {
		return tag;
	}
}
