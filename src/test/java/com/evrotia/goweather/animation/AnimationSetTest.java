/*
 * Checks that a set keeps running while a finished child may still repeat, and ends once no child
 * can.
 */
package com.evrotia.goweather.animation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnimationSetTest {

    private static Animation2 finishedChild(int repeatCount) {
        // Only the repeat count differs between the two cases; mFinished is forced so the child
        // counts as finished without being run.
        Animation2 child = new Animation2(1, 1, repeatCount, 100, 2, 0, 0);
        child.mFinished = true;
        return child;
    }

    @Test
    public void aSetRunsWhileAFinishedChildCanRepeatAndEndsWhenNoneCan() {
        AnimationSet repeating = new AnimationSet(1);
        repeating.attach(finishedChild(-1));
        // One tick is enough for the set to re-check its children.
        repeating.tick(null, null, 1000L, null);
        assertFalse(repeating.isFinished());

        AnimationSet done = new AnimationSet(1);
        done.attach(finishedChild(0));
        done.tick(null, null, 1000L, null);
        assertTrue(done.isFinished());
    }
}
