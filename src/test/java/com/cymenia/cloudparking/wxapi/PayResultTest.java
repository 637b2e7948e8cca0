/*
 * Checks that PayResult pulls resultStatus out of an Alipay answer whether braced, unbraced or
 * absent, and that the answer this PayTask gives for a pay call is not the paid status.
 */
package com.cymenia.cloudparking.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;

/** The pay screens count an Alipay answer as paid only when PayResult reads "9000" from it. */
public class PayResultTest {

    @Test
    public void readsTheStatusOfEachAnswerForm() {
        String unpaid = new PayResult(new PayTask(null).pay("orderString")).getResultStatus();
        assertEquals("unpaid", unpaid);
        assertNotEquals("9000", unpaid);

        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={ok}").getResultStatus());
        // An unbraced value, spaces around the equals sign and the key coming last still give the
        // status.
        assertEquals("6001", new PayResult("memo=cancelled; resultStatus = 6001").getResultStatus());
        assertNull(new PayResult("not an answer").getResultStatus());
        assertNull(new PayResult((String) null).getResultStatus());
    }
}
