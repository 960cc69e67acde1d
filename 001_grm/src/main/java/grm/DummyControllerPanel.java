package grm;

/** Panel View cell value: an empty controller slot; the type picks its picture. */
public class DummyControllerPanel {
	private int type;

	public DummyControllerPanel(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
