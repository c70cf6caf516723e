/*
 * Shows one Game as a summary: a title row, a spectator marker and three rows of player name and
 * points. setInfo stores the game and rewrites every label. The color setters send colors either
 * to the title and spectator labels or to the name and point labels. Player names are resolved
 * while the name lookup is held between beginRead and endRead. getToolTipText shows the spectator
 * label's tooltip only when the pointer is over that label.
 */
package ui.table;

import app.client.ClientState;
import app.model.ButtonFactory;
import app.model.ConstraintLayout;
import app.model.Fonts;
import app.model.Metrics;
import app.model2.Game;
import app.model2.User;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class TableInfoPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Game being shown; null until setInfo, and setInfo with null leaves the labels as they were.
     */
    private Game info;

    private JLabel titleLabel;
    private JLabel spectatorLabel;
    /**
     * Three name labels and three point labels, one pair per player row.
     */
    private JLabel[] nameLabels;
    private JLabel[] pointLabels;

    public TableInfoPanel() {
        super();

        buildLabels();
    }

    public Game getInfo() {
        return info;
    }

    public void setInfo(Game info) {
        this.info = info;

        updateLabels();
    }

    /**
     * Builds the labels under a ConstraintLayout; each player row uses the same Metrics pattern
     * shifted by i.
     */
    private void buildLabels() {
        setLayout(new ConstraintLayout());

        titleLabel = ButtonFactory.label("");
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setVerticalAlignment(SwingConstants.CENTER);
        titleLabel.setFont(Fonts.getDefault());
        titleLabel.setOpaque(true);
        add(titleLabel, new Metrics(0.0, 0, 1.0, -15, 0.0, 0, 0.25, 0));

        spectatorLabel = ButtonFactory.label("");
        spectatorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        spectatorLabel.setVerticalAlignment(SwingConstants.CENTER);
        spectatorLabel.setFont(Fonts.getDefault());
        spectatorLabel.setOpaque(true);
        add(spectatorLabel, new Metrics(1.0, -15, 1.0, 0, 0.0, 0, 0.25, 0));

        nameLabels = new JLabel[3];
        pointLabels = new JLabel[3];

        JLabel label;

        for (int i = 0; i < 3; i++) {
            label = ButtonFactory.label("");
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setVerticalAlignment(SwingConstants.CENTER);
            label.setFont(Fonts.getDefault());
            add(label, new Metrics(0.0, 2, 1.0, -40, 0.25 * (i + 1), 0, (0.25 * (i + 2)), 0));
            nameLabels[i] = label;

            label = ButtonFactory.label("");
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            label.setVerticalAlignment(SwingConstants.CENTER);
            label.setFont(Fonts.getDefault());
            add(label, new Metrics(1.0, -40, 1.0, -2, 0.25 * (i + 1), 0, (0.25 * (i + 2)), 0));
            pointLabels[i] = label;
        }
    }

    /**
     * Converts the event point through screen coordinates into the spectator label's space and
     * returns its tooltip only over that label, and the empty string elsewhere.
     */
    public String getToolTipText(MouseEvent evt) {
        String tooltip = "";

        if (spectatorLabel != null) {
            Point pt = new Point(evt.getPoint());

            SwingUtilities.convertPointToScreen(pt, evt.getComponent());
            SwingUtilities.convertPointFromScreen(pt, spectatorLabel);

            if (spectatorLabel.contains(pt)) {
                tooltip = spectatorLabel.getToolTipText();
            }
        }

        return tooltip;
    }

    private void updateLabels() {
        if (info == null) {
            return;
        }

        // Rebuilds the labels if they are missing, before any text is set.
        if (titleLabel == null) {
            buildLabels();
        }

        // Every name lookup and user read below happens between beginRead and endRead.
        ClientState.getNameLookup().beginRead();

        // For example, handsCount 12, bule 3 and refe 1 give the game's text followed by /12
        // (3/1).
        titleLabel.setText(info.toString() + "/" + info.handsCount + " (" + info.bule + "/" + info.refe + ")");

        if (spectatorLabel != null) {
            spectatorLabel.setForeground(Color.BLACK);

            // A spectator list, even an empty one, shows the marker, which turns red when any
            // spectator name contains an opening parenthesis; the tooltip is set either way.
            if (info.spectators != null) {
                spectatorLabel.setText("K ");

                for (String s : info.spectators) {
                    if (s.indexOf('(') != -1) {
                        spectatorLabel.setForeground(Color.RED);
                        break;
                    }
                }
            } else {
                spectatorLabel.setText("");
            }

            spectatorLabel.setToolTipText(ClientState.describeSpectators(info));
        }

        // Reads breakPoints[0..2] unconditionally, so the array must hold at least three entries;
        // any nonzero value adds the bracket prefix to every points label.
        boolean hasBreaks = false;
        for (int i = 0; i < 3; i++) {
            if (info.breakPoints[i] != 0) {
                hasBreaks = true;
            }
        }

        for (int i = 0; i < 3; i++) {
            if (i < info.players.length) {
                // Player names pass through expandTokens before the friend and connection checks.
                String resolved = ClientState.expandTokens(info.players[i]);

                String suffix = "";
                // Friends get a trailing star.
                if (ClientState.getFriendList().indexOf(resolved) != -1) {
                    suffix = "*";
                }

                nameLabels[i].setText(resolved + suffix);
                // Reset to the panel foreground on each update, then grayed when the lookup finds
                // the user and that user is not connected; unknown names keep the normal color.
                nameLabels[i].setForeground(getForeground());

                int index = ClientState.getNameLookup().indexOf(resolved);
                if (index >= 0) {
                    User user = ClientState.getNameLookup().userAt(index);
                    if (user != null && !user.connected) {
                        nameLabels[i].setForeground(Color.LIGHT_GRAY);
                    }
                }
            } else {
                nameLabels[i].setText("");
            }

            if (i < info.points.length) {
                String text = "" + info.points[i];

                if (hasBreaks) {
                    // For example, break points 40, state 2 and points 120 give [40*] 120.
                    text = "[" + info.breakPoints[i] + (info.state == 2 ? "*" : "") + "] " + text;
                }

                pointLabels[i].setText(text);
                // Points are forced black on every update, overriding any color set earlier
                // through setForeground.
                pointLabels[i].setForeground(Color.BLACK);
            } else {
                pointLabels[i].setText("");
            }
        }

        ClientState.getNameLookup().endRead();
    }

    /**
     * Affects only the title and spectator labels; updateLabels later resets the spectator color
     * to black or red.
     */
    public void setLabelForeground(Color c) {
        if (titleLabel != null) {
            titleLabel.setForeground(c);
        }
        if (spectatorLabel != null) {
            spectatorLabel.setForeground(c);
        }
    }

    public void setLabelBackground(Color c) {
        if (titleLabel != null) {
            titleLabel.setBackground(c);
        }
        if (spectatorLabel != null) {
            spectatorLabel.setBackground(c);
        }
    }

    /**
     * The superclass constructor can call this before the label arrays exist, hence the null
     * checks; later calls recolor all six player labels.
     */
    public void setForeground(Color c) {
        super.setForeground(c);

        if (nameLabels != null && pointLabels != null) {
            for (int i = 0; i < 3; i++) {
                if (nameLabels[i] != null) {
                    nameLabels[i].setForeground(c);
                }
                if (pointLabels[i] != null) {
                    pointLabels[i].setForeground(c);
                }
            }
        }
    }

    /**
     * Mirrors setForeground for the background, with the same null checks.
     */
    public void setBackground(Color c) {
        super.setBackground(c);

        if (nameLabels != null && pointLabels != null) {
            for (int i = 0; i < 3; i++) {
                if (nameLabels[i] != null) {
                    nameLabels[i].setBackground(c);
                }
                if (pointLabels[i] != null) {
                    pointLabels[i].setBackground(c);
                }
            }
        }
    }
}
