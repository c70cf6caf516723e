/*
 * Shows one recorded hand of a three-player card game from the session. showHand picks a
 * HandSummary by its 1-based hand number, decodes its picture bytes into a HandRecord and builds a
 * tree of Group, Label and CardNode nodes in a TreePanel. buildHandTree makes the players' sides,
 * the talon and a matrix of played cards. updateInfoLabels then adds the header and info labels
 * and sets the bounds and colors of nodes it finds by name. The previous and next buttons call
 * showHand with currentHand's number minus or plus one, so currentHand is the state they share.
 */
package app.games;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.swing.JButton;

import app.client.ClickSounds;
import app.client.ClientState;
import app.draw.CardNode;
import app.draw.Column;
import app.draw.Group;
import app.draw.Label;
import app.draw.Node;
import app.draw.Row;
import app.model.ButtonAction;
import app.model.ButtonFactory;
import app.model.ConstraintLayout;
import app.model.Metrics;
import app.model.RepaintQueue;
import app.model2.Card;
import app.model2.Game;
import app.model2.HandSummary;
import app.util.hand.HandRecord;
import app.util.hand.PlayerRecord;
import app.util.hand.Status;

public class HandView extends BasePanel {
	private static final long serialVersionUID = 1L;

	private TreePanel boardPanel;
	private JButton prevHandButton;
	private JButton nextHandButton;
	private JButton judgeButton;
	/**
	 * Set by showHand to the summary being shown and read by the navigation methods and both tree
	 * builders; it stays null until showHand has picked one from the session list.
	 */
	public HandSummary currentHand;

	public HandView(ClickSounds main) {
		super(main);
		this.boardPanel = new TreePanel();
		this.prevHandButton = ButtonFactory.button(ButtonAction.action("<", this::goToPrevHand));
		this.nextHandButton = ButtonFactory.button(ButtonAction.action(">", this::goToNextHand));
		this.judgeButton = ButtonFactory.button(ButtonAction.action("Sudi", this::openJudgeDialog));

		initLayout();
	}

	private void initLayout() {
		setLayout(new ConstraintLayout());
		prevHandButton.setFocusable(false);
		add(prevHandButton, slotBounds(2.5f));
		nextHandButton.setFocusable(false);
		add(nextHandButton, slotBounds(3.5f));
		// The judge button is added only if the user is an admin when the view is built;
		// initLayout runs once, from the constructor.
		if (ClientState.currentUser.isAdmin) {
			judgeButton.setFocusable(false);
			add(judgeButton, slotBounds(-2f));
		}
		boardPanel.setOpaque(false);
		add(boardPanel, new Metrics(0, 0, 0, 700, 0, 0, 0, 210));
	}

	/**
	 * Places a 45 by 20 pixel button in slot number slot. Offsets are truncated to int: slot 2.5
	 * gives x1Pixels 580 + 112 = 692 and x2Pixels 737; slot -2 gives 490 and 535. x2Pixels is
	 * derived from x1Pixels, so the slot shifts both.
	 */
	private Metrics slotBounds(float slot) {
		Metrics metrics = new Metrics();
		int size = 45;
		int height = 20;

		metrics.x1Fraction = 0;
		metrics.x1Pixels = 580 + (int) (size * slot);

		metrics.x2Fraction = metrics.x1Fraction;
		metrics.x2Pixels = metrics.x1Pixels + size;

		metrics.y1Fraction = 0;
		metrics.y1Pixels = 5;

		metrics.y2Fraction = metrics.y1Fraction;
		metrics.y2Pixels = metrics.y1Pixels + height;

		return metrics;
	}

	/**
	 * Does nothing without a game, with no hands, or before any hand has been shown.
	 */
	private void goToPrevHand() {
		if (mainWindow.session.game == null) {
			return;
		}
		Game gameData = mainWindow.session.game;
		if (gameData.handsCount <= 0) {
			return;
		}
		if (this.currentHand == null) {
			return;
		}
		// Hand numbers start at 1, so hand 1 has no predecessor.
		if (this.currentHand.handID <= 1) {
			return;
		}
		showHand(this.currentHand.handID - 1);
	}

	public void goToNextHand() {
		if (mainWindow.session.game == null) {
			return;
		}
		Game gameData = mainWindow.session.game;
		if (gameData.handsCount <= 0) {
			return;
		}
		if (this.currentHand == null) {
			return;
		}
		// The upper bound is the game's completedHands count, not the size of the session's hand
		// list.
		if (this.currentHand.handID >= gameData.completedHands()) {
			return;
		}
		showHand(this.currentHand.handID + 1);
	}

	public void openJudgeDialog() {
		if (mainWindow.session.game == null) {
			return;
		}
		// The dialog gets the whole game, not only the hand on screen.
		new JudgeDialog(mainWindow.session.game);
	}

	@Override
	public String getTitle() {
		return "Prikaz";
	}

	public void showHand(int handNumber) {
		// The board is cleared before any check, so an out-of-range number or a missing hand list
		// leaves an empty board and keeps the previous currentHand.
		this.boardPanel.getRoot().clear();
		if (handNumber <= 0) {
			return;
		}
		if (mainWindow.session.hands == null) {
			return;
		}
		// Hand numbers are 1-based: hand 1 maps to index 0, and a number past the list size
		// returns with the board empty.
		int index = handNumber - 1;
		if (index < 0 || index >= mainWindow.session.hands.size()) {
			return;
		}

		this.currentHand = mainWindow.session.hands.get(index);
		Group rootNode = new Group("root");
		// Hand picture in bytes
		byte[] picture = (this.currentHand != null) ? this.currentHand.picture : null;
		if ((this.currentHand != null) && (picture != null) && (picture.length > 0)) {
			HandRecord hand = null;
			ByteArrayInputStream byteStream = new ByteArrayInputStream(picture);
			DataInputStream input = new DataInputStream(byteStream);
			try {
				hand = new HandRecord();
				// read also gets the game ID; only when it returns true are the sides, talon and
				// matrix built, otherwise only the info labels appear.
				if (hand.read(input, this.currentHand.gameID)) {
					buildHandTree(rootNode, hand);
				}
				input.close();
			} catch (Exception e) {
			}
		}
		try {
			// Runs even when no picture was decoded; updateInfoLabels creates the all group if it
			// is missing, so the header and info labels still show.
			updateInfoLabels(rootNode);
			this.boardPanel.getRoot().add(rootNode);
		} catch (Exception ep) {
		}
		// Painting is queued, not done here, after the new tree has been attached.
		RepaintQueue.schedule(this);
	}

	private void buildHandTree(Node root, HandRecord hand) {
		Node all = new Group("all");
		root.add(all);
		Node table = new Group("table");
		all.add(table);

		// Sum of the three players' prescoreMiddle values for the Do kraja label; e.g. 4, 6 and 2
		// give 12.
		int untilEnd = hand.playerRecords[0].prescoreMiddle + hand.playerRecords[1].prescoreMiddle
				+ hand.playerRecords[2].prescoreMiddle;
		all.add(new Label("info.untilend", "Do kraja: " + untilEnd, Color.BLACK));
		// One side per player: name, status, scores, stamp and the dealt cards
		for (int ip = 0; ip < 3; ip++) {
			PlayerRecord player = hand.playerRecords[ip];
			Node side = new Group("side" + ip);
			table.add(side);
			String nick = currentHand.players[ip];
			side.add(new Label("name", ClientState.expandTokens(nick), Color.BLACK));
			side.add(new Label("status", Status.labels[player.status], Color.BLACK));
			String tricksText = "[" + player.tricks + "]";
			side.add(new Label("tricks", tricksText, Color.BLACK));
			side.add(new Label("prescore", player.prescoreLeft + " | " + player.prescoreMiddle + " | " + player.prescoreRight, Color.BLACK));
			// The middle score is shown divided by 10 with integer division, so 125 appears as 12.
			side.add(new Label("score", player.scoreLeft + " | " + player.scoreMiddle / 10 + " | " + player.scoreRight, Color.BLACK));
			// Points for player ip: own prescoreMiddle times 10, minus own left and right, plus
			// the next player's left and the following player's right. E.g. middle 5, left 2,
			// right 3, next player's left 4 and third player's right 1 give 50 - 2 - 3 + 4 + 1 =
			// 50.
			int points = player.prescoreMiddle * 10 - player.prescoreLeft - player.prescoreRight;
			points += hand.playerRecords[(ip + 1) % 3].prescoreLeft + hand.playerRecords[(ip + 2) % 3].prescoreRight;
			side.add(new Label("points", "(" + points + ")", Color.BLACK));
			HandRecord.Announce announce = player.announce;
			// The stamp text is looked up by the enum's ordinal, so announceTexts must follow the
			// order of Announce.
			String stamp = HandRecord.announceTexts[announce.ordinal()];
			if (announce != HandRecord.Announce.NONE) {
				// Same cross-player pattern as points, but on the final scores and without
				// multiplying the middle by 10; appended only when there is an announce.
				int total = player.scoreMiddle - player.scoreLeft - player.scoreRight;
				total += hand.playerRecords[(ip + 1) % 3].scoreLeft + hand.playerRecords[(ip + 2) % 3].scoreRight;
				stamp = stamp + " (" + total + ")";
			}
			side.add(new Label("stamp", stamp, Color.BLACK));
			Row cards = new Row("cards", 0.7f);
			// Each player record must hold at least ten cards and ten matching marks.
			for (int i = 0; i < 10; i += 1) {
				CardNode card = new CardNode("card@" + ip, player.cards[i], player.cardMarks[i]);
				cards.add(card);
			}
			side.add(cards);
		}
		Row talon = new Row("talon", 0.7f);
		// Without a talon the empty row is still added, so the talon lookup in updateInfoLabels
		// still finds it.
		if (hand.talon != null) {
			for (int i = 0; i < 2; i += 1) {
				Card card = hand.talon[i];
				talon.add(new CardNode("card@" + i, card, hand.talonMarks[i]));
			}
		}
		table.add(talon);
		// Cards matrix @matrix@column:cards;row:players
		Node matrix = new Group("matrix");
		String[] players = currentHand.players;
		// For three players this gives five rows, filled by players[(1 + i) % 3]: indexes 1, 2, 0,
		// 1, 2.
		String[] sequence = new String[2 * players.length - 1];
		for (int i = 0; i < sequence.length; i += 1) {
			sequence[i] = ClientState.expandTokens(players[(1 + i) % players.length]);
		}
		String[] cards = new String[10];
		for (int j = 0; j < 10; j += 1) {
			cards[j] = Integer.toString(j + 1);
		}
		Label[] cardLabels = new Label[cards.length];
		for (int j = 0; j < cards.length; j += 1) {
			cardLabels[j] = new Label("col" + j, cards[j], Color.BLACK);
		}
		Label[] seqLabels = new Label[sequence.length];
		for (int i = 0; i < sequence.length; i += 1) {
			seqLabels[i] = new Label("row" + i, sequence[i], Color.BLACK);
		}
		Row cardsRow = new Row("cols", 0.0f);
		for (Label label : cardLabels) {
			cardsRow.add(label);
		}
		Column seqColumn = new Column("rows", 0.0f);
		for (Label label : seqLabels) {
			seqColumn.add(label);
		}
		Row columns = new Row("elements", 0.0f);
		for (int ic = 0; ic < cardLabels.length; ic += 1) {
			Column column = new Column("col@" + ic, 0.0f);
			for (int ir = 0; ir < seqLabels.length; ir += 1) {
				Node card = null;
				// playedCards is indexed by column (headers 1 to 10), then by row; an empty Group
				// named no plus the row index fills a missing card's slot, so every column keeps
				// one child per row.
				Card played = hand.playedCards[ic][ir];
				if (played != null) {
					card = new CardNode("card@" + ic + "," + ir, played, false);
				}
				if (card == null) {
					card = new Group("no" + ir);
				}
				column.add(card);
			}
			columns.add(column);
		}
		matrix.add(cardsRow);
		matrix.add(seqColumn);
		matrix.add(columns);
		all.add(matrix);
	}

	private void updateInfoLabels(Node root) {
		Node all = root.find("all");
		if (all == null) {
			all = new Group("all");
			root.add(all);
		}
		// Any earlier id or infos node is removed before the header label is added.
		Node id = all.find("id");
		if (id != null) {
			all.remove(id);
		}
		Node infos = all.find("infos");
		if (infos != null) {
			all.remove(infos);
		}
		String title = "Partija " + this.currentHand.gameID + " : ruka " + this.currentHand.handID;
		Label idLabel = new Label("id", title, Color.BLUE);
		all.add(idLabel);
		idLabel.setBounds(0.3f, -0.42f, 0.5f, 0.075f);
		// The dealer rotates with the hand number: hand 1 gives player 0, hand 2 player 1, hand 5
		// gives (4 + 3) % 3 = player 1.
		String dealer = ClientState.expandTokens(this.currentHand.players[(this.currentHand.handID - 1 + 3) % 3]);
		String leader = "";
		// lider outside 0 to 2 leaves the leader empty, which also drops the leader, contract and
		// value parts of the window title.
		if ((this.currentHand.lider >= 0) && (this.currentHand.lider <= 2)) {
			leader = ClientState.expandTokens(this.currentHand.players[this.currentHand.lider]);
		}
		String contract = ClientState.localizeSuits(this.currentHand.describeGame());
		String value = "" + this.currentHand.vrednost;
		String[] followerNames = FollowerNames.of(this.currentHand);
		String followers = followerNames[0];
		// Joins the two follower names with a comma only when both are non-empty; if the first is
		// empty, the second is used alone.
		if (followers.length() != 0) {
			if (followerNames[1].length() > 0) {
				followers = followers + ", " + followerNames[1];
			}
		} else {
			followers = followerNames[1];
		}
		String interruption = "";
		if (this.currentHand.prekid == 1) {
			interruption = leader + " nema pad";
		} else {
			if (this.currentHand.prekid == 2) {
				interruption = leader + " nosi sve do kraja";
			} else {
				if (this.currentHand.prekid == 3) {
					interruption = leader + " prihvata pad";
				} else {
					// prekid 10 to 12 and 20 to 22 carry a player index in the last digit, so 21
					// names players[1]; any code not handled here leaves interruption empty and
					// hides its label.
					if ((this.currentHand.prekid >= 10) && (this.currentHand.prekid <= 12)) {
						interruption = "Sporazumni prekid na predlog igrača "
								+ ClientState.expandTokens(this.currentHand.players[this.currentHand.prekid - 10]);
					} else {
						if ((this.currentHand.prekid >= 20) && (this.currentHand.prekid <= 22)) {
							interruption = "Partiju je prekinuo igrač "
									+ ClientState.expandTokens(this.currentHand.players[this.currentHand.prekid - 20]);
						} else {
							if (this.currentHand.prekid == 30) {
								interruption = "Partiju je prekinuo sudija";
							}
						}
					}
				}
			}
		}
		String judgement = this.currentHand.judgement;
		// With titleMode 0 the window title is left unchanged.
		if (mainWindow.titleMode != 0) {
			String windowTitle = title + ", delitelj " + dealer;
			if (leader.length() > 0) {
				windowTitle = windowTitle + ", lider " + leader;
				windowTitle = windowTitle + ", kontrakt " + contract;
				windowTitle = windowTitle + ", vrednost " + value;
			}
			mainWindow.setTitle(windowTitle);
		}
		float horPos, verPos;
		horPos = -0.49f;
		verPos = 0.2f;
		float horLen, verLen;
		horLen = 0.21f;
		verLen = 0.07f;

		// Info labels stack from verPos 0.2 in steps of verLen 0.07: Do kraja at step -1 (0.13),
		// dealer at 0.2, judgement at step 6 (0.62). The interruption and judgement steps are
		// fixed, so a missing interruption leaves a gap.
		Node untilEndInfo = all.find("info.untilend");
		if (untilEndInfo != null) {
			untilEndInfo.setBounds(horPos, verPos + (-1) * verLen, horLen, verLen);
			if (untilEndInfo instanceof Label) {
				((Label) untilEndInfo).align = -1;
			}
		}
		Label dealerLabel = new Label("info.dealer", "Delitelj: " + dealer + "*", Color.BLACK);
		dealerLabel.setBounds(horPos, verPos + (0) * verLen, horLen, verLen);
		dealerLabel.align = -1;
		all.add(dealerLabel);
		Label leaderLabel = new Label("info.leader", "Lider: " + leader, Color.BLACK);
		leaderLabel.setBounds(horPos, verPos + (+1) * verLen, horLen, verLen);
		leaderLabel.align = -1;
		all.add(leaderLabel);
		Label contractLabel = new Label("info.contract", "Kontrakt: " + contract, Color.BLACK);
		contractLabel.setBounds(horPos, verPos + (+2) * verLen, horLen, verLen);
		contractLabel.align = -1;
		all.add(contractLabel);
		Label valueLabel = new Label("info.value", "Vrednost: " + value, Color.BLACK);
		valueLabel.setBounds(horPos, verPos + (+3) * verLen, horLen, verLen);
		valueLabel.align = -1;
		all.add(valueLabel);
		Label followersLabel = new Label("info.followers", "Prate: " + followers, Color.BLACK);
		followersLabel.setBounds(horPos, verPos + (+4) * verLen, horLen, verLen);
		followersLabel.align = -1;
		all.add(followersLabel);
		if (interruption.length() > 0) {
			Label interruptionLabel = new Label("info.prekid", "Prekid: " + interruption, Color.BLACK);
			interruptionLabel.setBounds(horPos, verPos + (+5) * verLen, horLen, verLen);
			interruptionLabel.align = -1;
			all.add(interruptionLabel);
		}
		// judgement comes straight from the summary and must not be null here.
		if (judgement.length() > 0) {
			Label judgementLabel = new Label("info.judgement", "Presuda: " + judgement, Color.BLACK);
			judgementLabel.setBounds(horPos, verPos + (+6) * verLen, horLen, verLen);
			judgementLabel.align = -1;
			all.add(judgementLabel);
		}

		Node table = all.find("table");
		if (table != null) {
			table.setBounds(-0.19999999f, 0.0f, 0.6f, 1.0f);
			table.setImage("background");
			float sideHorLen = 0.4f;
			float sideVerLen = 0.48f;
			float statusVerLen = 0.35f;
			Node talon = table.find("talon");
			if (talon != null) {
				talon.setBounds(0.425f, 0.25f, 0.225f, 0.168f);
			}

			// The current user's side is placed at the bottom
			int ownSideIndex = 0;
			// This search must run before the dealer's star is appended to name labels below, or
			// the dealer's side could no longer match the nick; if no side matches, side 0 counts
			// as the user's own.
			for (int isc = 0; isc < 3; isc++) {
				Node side = table.find("side" + isc);
				if (side != null) {
					Node name = side.find("name");
					if (name != null) {
						if (((Label) name).text.equals(ClientState.currentUser.nick)) {
							ownSideIndex = isc;
							break;
						}
					}
				}
			}
			for (int isc = 0; isc < 3; isc++) {
				float[] sideX = new float[] { 0.10f, 0.35f, -0.15f };
				float[] sideY = new float[] { +0.25f, -0.25f, -0.25f };
				Node side = table.find("side" + isc);
				if (side != null) {
					// Slot 0 is the user's side; e.g. with ownSideIndex 2, side 0 takes slot 1,
					// side 1 slot 2 and side 2 slot 0.
					int slot = (isc - ownSideIndex + 3) % 3;
					side.setBounds(sideX[slot], sideY[slot], sideHorLen, sideVerLen);
					Node name = side.find("name");
					if (name != null) {
						name.setBounds(-0.499f, -0.3f, 0.001f, 0.175f);
						((Label) name).align = -1;
						Color color = Color.BLACK;
						Node stamp = side.find("stamp");
						if (stamp != null) {
							stamp.setBounds(0.4f, 0.3f, 0.2f, 0.175f);
							// Stamps starting with Pao or Pala turn red and those starting with
							// Prošao or Prošla blue; others keep their color.
							if (((Label) stamp).text.startsWith("Pao") || ((Label) stamp).text.startsWith("Pala")) {
								((Label) stamp).color = Color.RED;
							} else if (((Label) stamp).text.startsWith("Prošao") || ((Label) stamp).text.startsWith("Prošla")) {
								((Label) stamp).color = Color.BLUE;
							}
						}
						((Label) name).color = color;
						Node status = side.find("status");
						if (status != null) {
							status.setBounds(0.4f, -0.3f, 0.2f, 0.175f);
							// Compared before the dealer's star is appended, so a leader who is
							// also dealer still matches; the leader's status text is replaced by
							// contract and value.
							if (((Label) name).text.equals(leader)) {
								((Label) status).text = contract + " (" + value + ")";
								((Label) status).color = Color.BLUE;
							} else {
								((Label) status).color = Color.BLACK;
							}
						}
						if (((Label) name).text.equals(dealer)) {
							((Label) name).text += "*";
						}
					}
					// If a side holds a tricks&score group, its tricks and score are moved up to
					// the side itself so the lookups below find them directly.
					Node tricksAndScore = side.find("tricks&score");
					if (tricksAndScore != null) {
						Node tricks = tricksAndScore.find("tricks");
						if (tricks != null) {
							tricksAndScore.remove(tricks);
							side.add(tricks);
						}
						Node score = tricksAndScore.find("score");
						if (score != null) {
							tricksAndScore.remove(score);
							side.add(score);
						}
						side.remove(tricksAndScore);
					}
					Node tricks = side.find("tricks");
					if (tricks != null) {
						tricks.setBounds(-0.4f, 0.3f, 0.2f, 0.175f);
						((Label) tricks).color = Color.BLACK;
					}
					Node prescore = side.find("prescore");
					if (prescore != null) {
						prescore.setBounds(-0.1f, 0.45f, 0.7f, 0.4f);
						((Label) prescore).color = Color.BLACK;
					}
					Node score = side.find("score");
					if (score != null) {
						score.setBounds(-0.1f, 0.3f, 0.7f, 0.175f);
						((Label) score).color = Color.BLACK;
					}
					Node points = side.find("points");
					if (points != null) {
						points.setBounds(0.4f, 0.45f, 0.2f, 0.175f);
						((Label) points).color = Color.BLACK;
					}
					Node cards = side.find("cards");
					if (cards != null) {
						cards.setBounds(0f, 0f, 1.15f, 0.35f);
						((Row) cards).setSpacing(-0.05f);
						// With the reversesort option the card nodes are re-added in reverse
						// order; the setting is read on every call.
						if (ClientState.getUserSettings().getBoolean("options.reversesort", false)) {
							Node[] cs = cards.children.toArray(new Node[0]);
							cards.clear();
							for (int i = cs.length - 1; i >= 0; --i) {
								cards.add(cs[i]);
							}
						}
					}
				}
			}
		}
		Node matrix = all.find("matrix");
		if (matrix != null) {
			matrix.setBounds(0.42f, 0.1f, 0.28f, 0.94f);
			Node cols = matrix.find("cols");
			Node rows = matrix.find("rows");
			Node elements = matrix.find("elements");
			if (cols != null && rows != null && elements != null) {
				float lenRatio = 0.7f;
				float gapRatio = 0.100f;
				// With 10 columns and 5 rows, gapHor = 0.1 / 10.1 ≈ 0.0099 and gapVer = 0.7 / 5.7
				// ≈ 0.123. lenRatio and gapRatio are then reused as the remaining width 0.990 and
				// height 0.877: the header row gets the top strip of height gapVer, the row labels
				// the left strip of width gapHor, and elements the rest.
				float gapHor = gapRatio / (cols.children.size() + gapRatio);
				float gapVer = lenRatio / (rows.children.size() + lenRatio);
				lenRatio = 1.0f - gapHor;
				gapRatio = 1.0f - gapVer;

				cols.setBounds(-0.5f + gapHor + lenRatio * 0.5f, -0.5f + gapVer * 0.5f, lenRatio, gapVer);
				rows.setBounds(-0.5f + gapHor * 0.5f, -0.5f + gapVer + gapRatio * 0.5f, gapHor, gapRatio);
				elements.setBounds(-0.5f + gapHor + lenRatio * 0.5f, -0.5f + gapVer + gapRatio * 0.5f, lenRatio, gapRatio);

				// Row labels drop to 60% of their font size and column headers to 80%, applied to
				// the size each label already had.
				for (Node node : rows.children) {
					((Label) node).fontSize *= 0.6f;
					((Label) node).align = 1.25f;
				}
				for (Node node : cols.children) {
					((Label) node).fontSize *= 0.8f;
				}
				for (Node node : elements.children) {
					if (node.name.startsWith("col@")) {
						for (Node elem : node.children) {
							if (elem.name.startsWith("card@")) {
								// Matrix card nodes are scaled by 0.25 vertically only.
								elem.scale(1f, 0.25f);
							}
						}
					}
				}
			}
		}
	}

}
