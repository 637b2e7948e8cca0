/*
 * Integer codes for the state of a parking booking (cancelled, normal, timed out, used, paid) and
 * for the kind of car card, temporary or monthly.
 */
package com.cymenia.cloudparking.api;

public class CloudParkingAPi {
    public static final int BOOKING_STATE_CANCEL = 0;
    public static final int BOOKING_STATE_NORMAL = 1;
    public static final int BOOKING_STATE_TIME_OUT = 2;
    public static final int BOOKING_STATE_USED = 3;
    public static final int BOOKING_STATE_PAY = 4;

    public static final int CAR_CARD_TEMP = 0;
    public static final int CAR_CARD_MONTH = 1;
}
