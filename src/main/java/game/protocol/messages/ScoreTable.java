/*
 * Builds a score table as a list of rows. Each row holds a title, three player cells and a fourth
 * cell. The add*Row helpers format integers with formatScore and pass them to addResultRow.
 * addResultRow stores the fourth cell in the row's kup field.
 */
package game.protocol.messages;

import app.model2.TournamentTeam;
import app.protocol.Command;
import java.util.ArrayList;

public class ScoreTable extends Command
{
    public int gameID;

    public String [] igrac;
    public ArrayList<TournamentTeam> list;
    public boolean kup;
    public ScoreTable()
    {
        list=new ArrayList<TournamentTeam>();
        igrac=new String[]{"","",""};
    }
    public void addResultRow(String title, String op, String my, String ref, String score)
    {   TournamentTeam row = new TournamentTeam();
        row.naziv=title;
        row.igrac[0]=op;
        row.igrac[1]=my;
        row.igrac[2]=ref;
        row.kup=score;
        list.add(row);
    }
    // Vrednost sa procentom od maksimuma; prazno za negativnu vrednost
    public String formatScore(int value, int maxv) 
    { if (value < 0) return "";
        // With a zero maximum no percentage can be computed, so only the value is shown; 7 gives "
        // 7".
        if (maxv == 0) return " "+value;
        // Float division gives the share; value 3 with max 12 gives " 3   (25.00%)", using the
        // default locale's decimal separator.
        return String.format(" %d   (%.2f%%)", value, 100.0f*value/maxv); 
    }

    public void addScoreRow(String label, int[] values, int maxValue)
    {      addResultRow(label, formatScore(values[0], maxValue), formatScore(values[1], maxValue), formatScore(values[2], maxValue), "");    
    }
    
    public void addScoreRowWithMax(String label, int[] values, int[] maxValue)
    {      addResultRow(label, formatScore(values[0], maxValue[0]), formatScore(values[1], maxValue[1]), formatScore(values[2], maxValue[2]), "");    
    }
    
    public void addScoreRowNoMax(String label, int[] values)
    {      addResultRow(label, formatScore(values[0], 0), formatScore(values[1], 0), formatScore(values[2], 0), "");    
    }
    
    public void addScoreRowWithKup(String label, int valueO, int valueM, int valueR, int valueK, int maxValue) 
    {   addResultRow(label, formatScore(valueO, maxValue), formatScore(valueM, maxValue), formatScore(valueR, maxValue), formatScore(valueK, maxValue));
    }
}
