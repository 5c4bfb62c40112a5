package cn.com.melrorio.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;

import cn.com.melrorio.activity.R;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/** Marks every selected day of the calendar with a filled circle in the app colour. */
public class MySelectorDecorator implements DayViewDecorator {

	private final StateListDrawable drawable;

	public MySelectorDecorator(Context context) {
		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		circle.getPaint().setColor(context.getResources().getColor(R.color.app_main));
		drawable = new StateListDrawable();
		// The first matching state wins, and the empty state set matches every state, so the
		// checked circle must be added before it.
		drawable.addState(new int[] { android.R.attr.state_checked }, circle);
		drawable.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		// Every day gets the drawable, but only a checked (selected) day shows the circle.
		return true;
	}

	@Override
	public void decorate(DayViewFacade view) {
		// One drawable object is shared by all day views.
		view.setSelectionDrawable(drawable);
	}
}
