package app.model2;

/**
 * order[j] is the player shown in slot j: most points first, equal points in seat order.
 */
public class SeatOrder {
	public int[] order;

	public SeatOrder(int[] points, String[] scores) {
		order = new int[points.length];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		// insertion sort keeps seat order among equal points
		for (int i = 1; i < order.length; i++) {
			int k = order[i];
			int j = i - 1;
			for (; j >= 0 && points[order[j]] < points[k]; j--)
				order[j + 1] = order[j];
			order[j + 1] = k;
		}
	}
}
