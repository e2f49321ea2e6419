package core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import analytics.capture.CaptureTarget;
import analytics.capture.ValueCaptureFacade;
import app.sensors.ConditionEvaluator;

/** A tracking rule compares a value captured on the page with its operand: numbers by value, text by pattern. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConditionJobTest {
    private static final int EQUAL = 1, MATCH = 2, BIGGER = 4, SMALLER = 8;

    @Test
    public void capturedValueIsComparedByTheRuleOperation() {
        ValueCaptureFacade.ValueCaptureOps.captureValue(5, "cartCount");
        CaptureTarget cartCount = CaptureTarget.CaptureTargetFactory.create("cartCount");
        ConditionEvaluator.Companion rules = ConditionEvaluator.Companion;

        assertTrue(rules.evaluate(cartCount, BIGGER | EQUAL, "5"));
        assertTrue(rules.evaluate(cartCount, BIGGER, 4.5));
        assertFalse(rules.evaluate(cartCount, SMALLER, "3"));
        // equality needs the same type on both sides
        assertFalse(rules.evaluate(cartCount, EQUAL, "5"));
        assertTrue(rules.evaluate("ProductDetailActivity", MATCH, "Product.*Activity"));
        // a value never captured fails every comparison
        assertFalse(rules.evaluate(CaptureTarget.CaptureTargetFactory.create("unknown"), SMALLER, 1));
    }
}
