/*
 * Lets the user pick a date and time and returns it as text. onCreate seeds year, month, day, hour
 * and minute either from a "time" extra through parDate or from the current clock, then sets up
 * the pickers. The change listeners keep a hidden TextView formatted as yyyy-MM-dd HH:mm in step
 * with the pickers. The confirm button reads the pickers again, formats the same string, puts it
 * on the launching intent under "text_Time" and finishes; cancel just finishes. Months are
 * zero-based throughout, as in Calendar and DatePicker, and are shifted by one only for display
 * and parsing.
 */
package com.zalvivan.ght.map.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selrario.cn.apis.R;

import java.util.Calendar;
import java.util.Locale;

@SuppressLint("NewApi")
public class DateTimeActivity extends Activity {
	// 定义日历类， 该类是一个抽象类。通过它的静态方法
	private Calendar calendar;

	// 当前 年，月，日，小时，分钟
	private int my_year;
	/**
	 * Zero-based month, so 0 is January.
	 */
	private int my_month;
	private int my_day;
	private int my_hour;
	private int my_minute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_view);

		Bundle bundle = getIntent().getExtras();
		
		// Any extras bundle must hold a "time" string in parDate's format; parDate uses it without
		// checks.
		if(bundle!=null){
			String time = bundle.getString("time");
			parDate(time);
		}else{
			
			// 通过getInstance()方法获得一个日历对象 calendar
			calendar = Calendar.getInstance(Locale.CHINA);
			calendar.setTimeInMillis(System.currentTimeMillis()); // 设置为当前时间
			// 获取单前系统的当前年，月，日，小时，分钟
			my_year = calendar.get(Calendar.YEAR);
			my_month = calendar.get(Calendar.MONTH);
			my_day = calendar.get(Calendar.DAY_OF_MONTH);
			my_hour = calendar.get(Calendar.HOUR_OF_DAY);
			my_minute = calendar.get(Calendar.MINUTE);

		}

		

		// 获取一个日期选择器 DatePicker 对象 date_picker
		date_picker = (DatePicker) findViewById(R.id.datepicker);
		// 获取一个时间选择器TimePicker对象 time_picker
		time_picker = (TimePicker) findViewById(R.id.timepicker);

		// 获取一个 显示 textView 对象 text_view, 显示当前时间
		text_view = (TextView) findViewById(R.id.showdate_time);
		// The view stays hidden, yet the confirm button reads its text back as the result.
		text_view.setVisibility(View.INVISIBLE);
		// 设置时间按钮
		settime = (Button) findViewById(R.id.settime);
		cancel = (Button) findViewById(R.id.cancel);

		// 设置日期选择器参数： 年，月，日，当期改变监听触发器
		date_picker.init(my_year, my_month, my_day, null);
		// 置时间提示器参数： 小时，分钟
		time_picker.setIs24HourView(true);
		// The 24-hour view lets my_hour, which runs 0–23, be set directly.
		time_picker.setCurrentHour(my_hour);
		time_picker.setCurrentMinute(my_minute);

		// 显示的时间字符串
		text_view
				.setText(new StringBuilder()
						.append(my_year)
						.append("-")
						.append((my_month + 1) < 10 ? "0" + (my_month + 1)
								: (my_month + 1))
						.append("-")
						.append((my_day < 10) ? "0" + my_day + " " : my_day
								+ " ")
						.append((my_hour < 10) ? "0" + my_hour : my_hour)
						.append(":")
						.append((my_minute < 10) ? "0" + my_minute : my_minute)

				);

		// 设置 date_picker 状态改变监听触发器
		date_picker.init(my_year, my_month, my_day,
				new DatePicker.OnDateChangedListener() {

					// Each change rebuilds the string with zero padding. For example, 2013, month
					// 10, day 8, 14:05 gives "2013-11-08 14:05", and the space is appended
					// together with the day.
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// 当 DatePicker 年，月，日发生改变，就会触发
						// 这里需要更新参数： 年，月，日

						my_year = year;
						// Stored zero-based as the picker delivers it; +1 is applied only when
						// formatting.
						my_month = monthOfYear;
						my_day = dayOfMonth;

						// 显示时间的字符串

						text_view.setText(new StringBuilder()
								.append(my_year)
								.append("-")
								.append((my_month + 1) < 10 ? "0"
										+ (my_month + 1) : (my_month + 1))
								.append("-")
								.append((my_day < 10) ? "0" + my_day + " "
										: my_day + " ")
								.append((my_hour < 10) ? "0" + my_hour
										: my_hour)
								.append(":")
								.append((my_minute < 10) ? "0" + my_minute
										: my_minute));

					}

				});

		// 设置 time_picker 状态改变监听触发器
		time_picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {

				// 当 TimePicker 小时有分钟发生改变就会触发
				// 这里需更新参数 小时，分钟

				my_hour = hourOfDay;
				// Date fields keep their last values, so only the time part of the string changes.
				my_minute = minute;

				// 显示的时间字符串
				text_view.setText(new StringBuilder()
						.append(my_year)
						.append("-")
						.append((my_month + 1) < 10 ? "0" + (my_month + 1)
								: (my_month + 1))
						.append("-")
						.append((my_day < 10) ? "0" + my_day + " " : my_day
								+ " ")
						.append((my_hour < 10) ? "0" + my_hour : my_hour)
						.append(":")
						.append((my_minute < 10) ? "0" + my_minute : my_minute)

				);

			}
		});

		// 设置 settime 的监听触发器
		settime.setOnClickListener(new View.OnClickListener() {
			// Focus is cleared first, so a value still being typed into a picker field is
			// committed before the getters read it.
			@Override
			public void onClick(View v) {
				// 确认按钮 单击时触发

				time_picker.clearFocus(); // 清除焦点
				date_picker.clearFocus(); // 清除焦点
				// 获取 date_picker time_picker控件中的时间

				my_year = date_picker.getYear();
				my_month = date_picker.getMonth();
				my_day = date_picker.getDayOfMonth();
				// getCurrentHour and getCurrentMinute return Integer and are unboxed here.
				my_hour = time_picker.getCurrentHour();
				my_minute = time_picker.getCurrentMinute();

				// The launching intent is reused to carry the result back.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();

				// 设置显示的 text_view
				text_view
						.setText(new StringBuilder()
								.append(my_year)
								.append("-")
								.append((my_month + 1) < 10 ? "0"
										+ (my_month + 1) : (my_month + 1))
								.append("-")
								.append((my_day < 10) ? "0" + my_day + " "
										: my_day + " ")
								.append((my_hour < 10) ? "0" + my_hour
										: my_hour)
								.append(":")
								.append((my_minute < 10) ? "0" + my_minute
										: my_minute));

				// The returned text is exactly the formatted string set on the hidden view just
				// above.
				String text = text_view.getText().toString();

				System.out.println("stoneshijian==============:" + text);
				bundle.putString("text_Time", text);
				intent.putExtras(bundle);
				// Result code 0 is passed together with the intent.
				setResult(0, intent);
				finish();
			}

		});

		// Finishes without calling setResult, so no "text_Time" extra is returned.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();

			}
		});

	}

	// 获取日期选择器 DatePicker 对象 date_picker
	private DatePicker date_picker;
	// 创建一个时间选择器TimePicker对象 time_picker
	private TimePicker time_picker;
	// 创建一个 显示时间的 textView 对象
	private TextView text_view;
	// 创建一个 确定按钮 settime 对象
	private Button settime;
	private Button cancel;

	/**
	 * Expects "date time" separated by one space, the date by "-" and the time by ":"; any seconds
	 * are ignored. "2013-11-08 14:05:06" gives 2013, month 10, day 8, 14, 5. Missing parts throw
	 * ArrayIndexOutOfBoundsException, non-numeric parts throw NumberFormatException, and neither
	 * is caught.
	 */
	public void parDate(String time){
		String []strs = time.split(" ");
		String dates = strs[0];
		String [] date = dates.split("-");
		my_year = Integer.valueOf(date[0]);
		// Turns the written 1–12 month into the picker's zero-based month.
		my_month = Integer.valueOf(date[1])-1;
		my_day = Integer.valueOf(date[2]);
		
		String times = strs[1];
		String [] timesStr = times.split(":");
		
		my_hour = Integer.valueOf(timesStr[0]);
		my_minute = Integer.valueOf(timesStr[1]);
		
	}
}
