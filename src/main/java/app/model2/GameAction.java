/*
 * Lists the game actions, each with a user-facing label from label(). The last constant, MAX, is a
 * sentinel rather than an action: COUNT takes its ordinal, so COUNT equals the number of real
 * actions as long as new ones are added before MAX.
 */
package app.model2;

public enum GameAction {
	  settings
	, previous_hands
	, inc_bule
	, inc_refe
	
	, abort_game
	, discard_game
	, abort_deal
	, my_mistake
	, take_fall
	, no_fall_take_all
	, no_spectators
	, dont_show_cards
	
	, call_judge
	, quit_game
	, view_all_cards
	, quit_spectating
	, judge_view_log
	, do_judge
	, judge_discard
	, judge_abort
	, finish_judge
	
	, show_chat
	, game_statistics
	
	, members_list
	
	, MAX
	;
	
	/**
	 * With the current list this is 24.
	 */
	public static final int COUNT = MAX.ordinal();
	
	public String label() {
		switch(this) {
		case   settings: return "Pode\u0161avanja"; 
		case   previous_hands: return "Prethodne ruke"; 
		case   inc_bule: return "Dodavanje bula"; 
		case   inc_refe: return "Dodavanje refea"; 
		case   abort_game: return "Sporazumni prekid partije"; 
		case   discard_game: return "Predlog za otpis partije"; 
		case   abort_deal: return "Poni\u0161ti ruku"; 
		case   my_mistake: return "Odlazak u bulu"; 
		case   take_fall: return "Prihvatam pad"; 
		case   no_fall_take_all: return "Nemam pad/Nosim sve"; 
		case   no_spectators: return "Zabrani/dozvoli kibic"; 
		case   dont_show_cards: return "Prikaz karata na kraju ruke"; 
		case   call_judge: return "Pozovi sudiju"; 
		case   quit_game: return "Izlaz iz partije"; 
		case   view_all_cards: return "Sve karte"; 
		case   quit_spectating: return "Prekini kibicovanje"; 
		case   judge_view_log: return "Partijski log"; 
		case   do_judge: return "Presudi"; 
		case   judge_discard: return "Otpi\u0161i partiju"; 
		case   judge_abort: return "Prekini partiju"; 
		case   finish_judge: return "Zavr\u0161i su\u0111enje"; 
		case   show_chat: return "Prika\u017ei \u010det"; 
		case   game_statistics: return "Statistika partije"; 
		case   members_list: return "\u010clanovi kluba"; 
		}
		// Reached only for MAX, which has no case in the switch.
		return "unknown";
	}
}
