package app.draw;

/**
 * A node that only holds children.
 */
public class Group extends Node {
	public Group(String name) {
		super(name);
	}
}
