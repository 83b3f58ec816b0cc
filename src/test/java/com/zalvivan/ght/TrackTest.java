/*
 * Robolectric tests of track replay. TrackUtilActivity gathers a start and an end time, each
 * picked in DateTimeActivity and returned as an activity result, plus a speed and a terminal IMEI.
 * It passes them to TrackActivity as extras. TrackActivity puts one marker on the first fix and,
 * while playing, steps it from fix to fix, growing a polyline behind it and moving the seek bar.
 * The tests read markers and polylines back through AMap's getMapScreenMarkers and getPolylines,
 * and wait on the marker position because the replay advances on its own.
 */
package com.zalvivan.ght;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.selrario.cn.apis.R;
import com.zalvivan.ght.map.activity.DateTimeActivity;
import com.zalvivan.ght.map.activity.TrackActivity;
import com.zalvivan.ght.map.activity.TrackUtilActivity;
import com.zalvivan.ght.util.GhtApplication;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class TrackTest extends AppTest {
	private static final String GRANDPA = "860000000000001", GRANDMA = "860000000000002";
	/**
	 * The replays below expect GRANDPA's track between 08:00 and 08:20 to consist of these three
	 * fixes, in this order.
	 */
	private static final LatLng FIX0 = new LatLng(39.915, 116.404), FIX1 = new LatLng(39.916, 116.406), FIX2 = new LatLng(39.918, 116.407);

	/** Picks a time through DateTimeActivity as the user does and hands its result back. */
	private void pick(TrackUtilActivity util, int viewId, int hour, int minute) {
		util.findViewById(viewId).performClick();
		Intent asked = shadowOf(util).getNextStartedActivity();
		// DatePicker months count from zero, so month 11 is December and every time below reads
		// 2026-12-18.
		Activity picker = Robolectric.buildActivity(DateTimeActivity.class, asked).setup().get();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2026, 11, 18);
		((TimePicker) picker.findViewById(R.id.timepicker)).setHour(hour);
		((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(minute);
		picker.findViewById(R.id.settime).performClick();
		// Robolectric does not pass results between activities, so the picker's result code and
		// data are handed to the settings screen's onActivityResult here.
		shadowOf(util).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void choosingARangeAndSpeedOpensTheReplay() {
		GhtApplication.configUtil.setImei(GRANDPA);
		TrackUtilActivity util = Robolectric.buildActivity(TrackUtilActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrackUtilActivity.class)).setup().get();
		pick(util, R.id.start_time, 8, 0);
		pick(util, R.id.end_time, 8, 20);
		// A cancelled pick with no data must leave the end time as it was.
		util.findViewById(R.id.end_time).performClick();
		shadowOf(util).receiveResult(shadowOf(util).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("2026-12-18 08:20", ((TextView) util.findViewById(R.id.end_time)).getText().toString());
		((Spinner) util.findViewById(R.id.speed_sp)).setSelection(2);
		// Speed spinner position 2 is sent unchanged as select_speed 2.
		util.findViewById(R.id.queding).performClick();
		Intent replay = shadowOf(util).getNextStartedActivity();
		assertEquals(TrackActivity.class.getName(), replay.getComponent().getClassName());
		Bundle extras = replay.getExtras();
		assertEquals("2026-12-18 08:00", extras.getString("time_start"));
		assertEquals("2026-12-18 08:20", extras.getString("time_end"));
		assertEquals(GRANDPA, extras.getString("imei"));
		assertEquals(2, extras.getInt("select_speed"));

		// the circle screen passes its terminal, which wins over the one chosen on the map
		util = Robolectric.buildActivity(TrackUtilActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrackUtilActivity.class).putExtra("imei", GRANDMA)).setup().get();
		util.findViewById(R.id.queding).performClick();
		assertEquals(GRANDMA, shadowOf(util).getNextStartedActivity().getStringExtra("imei"));
	}

	/** Opens the replay of grandpa's three fixes at the given speed, as the settings screen does. */
	private ActivityController<TrackActivity> replay(int speed) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class).putExtra("time_start", "2026-12-18 08:00")
				.putExtra("time_end", "2026-12-18 08:20").putExtra("imei", GRANDPA).putExtra("select_speed", speed);
		return Robolectric.buildActivity(TrackActivity.class, intent).setup();
	}

	@Test
	public void replayMovesTheMarkerExtendsTheLineAndStopRewinds() {
		ActivityController<TrackActivity> controller = replay(0);
		TrackActivity track = controller.get();
		AMap aMap = ((SupportMapFragment) track.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		SeekBar seekBar = track.findViewById(R.id.trackSeekBar);
		// The single marker appears only once the fixes have arrived, so the test waits for it
		// rather than reading it at once.
		waitFor(() -> aMap.getMapScreenMarkers().size() == 1);
		Marker marker = aMap.getMapScreenMarkers().get(0);
		assertEquals(FIX0, marker.getPosition());
		assertEquals("2026-12-18 08:00:00", marker.getTitle());
		// Speed 0 is shown as 1X.
		assertEquals("1X", ((TextView) track.findViewById(R.id.show_speed)).getText().toString());

		track.findViewById(R.id.play).performClick();
		waitFor(() -> marker.getPosition().equals(FIX1));
		// When the marker reaches FIX1 the line holds only FIX0, and at FIX2 it holds FIX0 and
		// FIX1: the line ends at the fix before the marker.
		assertEquals(List.of(FIX0), aMap.getPolylines().get(0).getPoints());
		waitFor(() -> marker.getPosition().equals(FIX2));
		assertEquals(List.of(FIX0, FIX1), aMap.getPolylines().get(0).getPoints());
		assertEquals("2026-12-18 08:20:00", marker.getTitle());
		// Progress is the index of the current fix: 2 for the last of three.
		assertEquals(2, seekBar.getProgress());

		track.findViewById(R.id.stop).performClick();
		// Stop rewinds the seek bar to the first fix at once, with no wait.
		assertEquals(0, seekBar.getProgress());
		track.findViewById(R.id.play).performClick();
		waitFor(() -> marker.getPosition().equals(FIX1));
		track.findViewById(R.id.play).performClick();

		// a drag keeps the thumb where it is dropped (it used to jump back to the old point)
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2, true);
		assertEquals(2, seekBar.getProgress());
		controller.destroy();
	}

	@Test
	public void seekingBackWhileATickPastTheEndWaitsReplaysFromThere() throws InterruptedException {
		ActivityController<TrackActivity> controller = replay(4);
		TrackActivity track = controller.get();
		AMap aMap = ((SupportMapFragment) track.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		SeekBar seekBar = track.findViewById(R.id.trackSeekBar);
		waitFor(() -> aMap.getMapScreenMarkers().size() == 1);
		Marker marker = aMap.getMapScreenMarkers().get(0);
		track.findViewById(R.id.play).performClick();
		waitFor(() -> marker.getPosition().equals(FIX2));
		// the next ticks, past the end, wait unhandled while the user drags back to the start
		Thread.sleep(500);
		// A user drag to index 0 must restart the replay from there, so the next tick moves the
		// marker to FIX1.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 0, true);
		waitFor(() -> marker.getPosition().equals(FIX1));
		// leaving pauses first, as Android does, so this ticker moves the shared index no more
		controller.pause().stop().destroy();
	}
}
