/*
 * Groups child animations and drives them from its own tick. When the first child is itself a set,
 * only that child is ticked; otherwise every child is ticked in list order. A child is removed
 * once it is finished and cannot repeat, and when none remain, onUpdate marks the set finished.
 */
package com.evrotia.goweather.animation;

import java.util.ArrayList;

/**
 * An animation which holds a group of animations
 */
public class AnimationSet extends Animation2 {
	protected ArrayList<Animation2> children;
	protected ArrayList<Animation2> pendingRemoval;

	public AnimationSet(int tickCount) throws IllegalArgumentException {
		super(tickCount);
		grouped = true;
	}

	@Override
	protected boolean onUpdate(Transform t, Layer layer, long currentTime,
			RectBounds finalRect) {
		// The set counts as running while any child is unfinished or can still repeat.
		boolean running = false;
		if (children != null) {
			final int size = children.size();
			for (int i = 0; i < size; i++) {
				if (children.get(i).isFinished()) {
					if (!children.get(i).canRepeat()) {
						continue;
					}
				}
				running = true;
				break;
			}
		}
		if (!running) {
			mFinished = true;
		}
		return running;
	}

	@Override
	protected boolean doTick(Transform t, Layer layer, long currentTime, RectBounds finalRect) {
		boolean result = false;

		if (onUpdate(t, layer, currentTime, finalRect)) {
			result = true;
		}

		if (children != null) {
			final int size = children.size();
			if (size > 0) {
				Animation2 child = children.get(0);
				if (child != null && child.isGrouped()) {
					if (child.tick(t, layer, currentTime, finalRect)) {
						result = true;
						// check whether the child is completed or not
						if (child.isFinished()) {
							if (!child.canRepeat()) {
								children.remove(child);
							}
						}
					}
				} else {
					// Finished children are collected here and removed after the loop. Removing
					// them mid-loop would shift the indexes and overrun the cached size.
					for (int i = 0; i < size; i++) {
						child = children.get(i);
						if (child != null) {
							if (child.tick(t, layer, currentTime, finalRect)) {
								result = true;
								// check whether the child is completed or not
								if (child.isFinished()) {
									if (!child.canRepeat()) {
										if (pendingRemoval == null) {
											pendingRemoval = new ArrayList<Animation2>();
										}

										pendingRemoval.add(child);
									}
								}
							}
						}
					}

					if (pendingRemoval != null) {
						final int numPendingRemoval = pendingRemoval.size();
						for (int i = 0; i < numPendingRemoval; i++) {
							children.remove(pendingRemoval.get(i));
						}

						pendingRemoval.clear();
						pendingRemoval = null;
					}

					if (children.size() <= 0) {
						onUpdate(t, layer, currentTime, finalRect);
					}
				}
				// This check also covers the nested-set branch, where the removal above can empty
				// the list.
				if (children.size() <= 0) {
					onUpdate(t, layer, currentTime, finalRect);
				}
			}
		}
		return result;
	}

	public synchronized void attach(Animation2 animator) throws IllegalArgumentException {
		if (animator == null) {
			throw new IllegalArgumentException("attachAnimator cannot be null");
		}
		if (children == null) {
			children = new ArrayList<Animation2>();
		}

		// A child that is already present, by equals, is not added twice.
		if (children.indexOf(animator) < 0) {
			children.add(animator);
		}
	}
}
