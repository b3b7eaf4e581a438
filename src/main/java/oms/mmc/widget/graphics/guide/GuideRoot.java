/*
 * Root group of the guide tree held by a GuideController.
 */
package oms.mmc.widget.graphics.guide;

final class GuideRoot extends GuideGroup {

	final GuideController owner;

	private GuideRoot(GuideController controller) {
		super();
		this.owner = controller;
	}

	GuideRoot(GuideController controller, byte marker) {
		this(controller);
	}
	
	@Override
	protected final void onAttach() {
		super.onAttach();
		// Rebinds each child already added, so it gets this root's controller and is attached.
		for (int i = 0; i < children.size(); ++i) {
			addChild(children.get(i));
		}
	}

}
