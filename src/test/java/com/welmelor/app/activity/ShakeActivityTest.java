/*
 * Checks that shake-to-open keeps working after the screen that switches it on has closed. An
 * accelerometer is installed in Robolectric, the switch is clicked in ShakeActivity, and then a
 * made-up jolt is sent to every registered listener. That jolt must bring up ChooseDoorActivity in
 * unlock mode.
 */
package com.welmelor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.welmelor.app.AppRun;
import com.welmelor.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E3: shake to open, switched on in ShakeActivity (which nothing opens).
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void shakeOpensTheDoorListOnceSwitchedOn() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager phone = shadowOf(sensors);
        // Robolectric's sensor manager has no sensors until one is added; without this line,
        // getDefaultSensor below returns null.
        phone.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        ShakeActivity shake = (ShakeActivity) app.open(new Intent(app.current(), ShakeActivity.class));
        app.clickView(shake.findViewById(R.id.rl_shake_open));
        // Finishing the screen before the jolt shows that the setting outlives ShakeActivity.
        shake.finish();
        app.idle();

        // A reading of 19.2 on x, with 9.8 on y, is far beyond gravity alone.
        SensorEvent jolt = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{19.2f, 9.8f, 0f}).build();
        phone.sendSensorEventToListeners(jolt);
        // Polls at most 100 times and stops as soon as the door list is current; the assert below
        // fails if it never appears.
        for (int i = 0; i < 100 && !(app.current() instanceof ChooseDoorActivity); i++) {
            app.later(10); // the shake is handed on from a worker thread
        }
        assertTrue(app.current() instanceof ChooseDoorActivity);
        // The default here is false, so a missing extra fails the test as well.
        assertTrue(app.current().getIntent().getBooleanExtra("is_unlock", false));
    }
}
