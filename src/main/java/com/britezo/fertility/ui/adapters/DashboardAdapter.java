/*
 * Builds the three pages of a dashboard ViewPager from the app Configuration. Page 0 shows the
 * current cycle summary, and pages 1 and 2 each show one week of a fourteen-day fertility forecast
 * as seven equal-width cells. Pages are inflated on demand in instantiateItem and removed in
 * destroyItem. When a DashboardUpdatedEvent arrives, notifyDataSetChanged combined with
 * POSITION_NONE makes the pager discard and rebuild every page, so each rebuild reads current data
 * from the Configuration.
 */
package com.britezo.fertility.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.britezo.fertility.R;
import com.britezo.fertility.application.Configuration;
import com.britezo.fertility.model.FertilityForecast;
import com.britezo.fertility.model.trackdata.Dashboard;
import com.britezo.fertility.ui.view.FertilityForecastItemView;
import com.britezo.polonium.network.events.Events;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.DateUtils;

import java.util.Calendar;

/**
 * Data adapter for the dashboard ViewPager.
 */
public class DashboardAdapter extends PagerAdapter
{
	private Configuration mConfiguration;
	private Context mContext;

	public DashboardAdapter(Context context, Configuration config)
	{
		mContext = context;
		mConfiguration = config;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View dashboard;
		// Position 1 covers forecast days 0–6, and position 2 or any other position covers days
		// 7–13.
		switch(position)
		{
		case 0:
			dashboard = createDashboardView(container);
			break;
		case 1:
			dashboard = createForecastRow(container, true);
			break;
		case 2:
		default:
			dashboard = createForecastRow(container, false);
			break;
		}
		
		// The page view is both attached to the pager and returned as its key, which
		// isViewFromObject compares by identity.
		container.addView(dashboard);
		return dashboard;
	}
	
	private LayoutInflater getInflater()
	{
		return LayoutInflater.from(mContext);
	}
	
	private Resources getResources()
	{
		return mContext.getResources();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)object);
	}

	@Override
	public int getCount()
	{
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Reporting every page as gone makes the pager destroy and re-instantiate all pages after
		// notifyDataSetChanged instead of keeping the old views.
		return POSITION_NONE;
	}

	private View createDashboardView(ViewGroup parent) {
        View dash = getInflater().inflate(R.layout.item_dashboard, parent, false);
        Dashboard data = mConfiguration.getDashboard();
        // An invalid dashboard returns the inflated layout with its default texts untouched.
        if (data.isValid())
        {
        	TextView fertilityScoreView = (TextView)dash.findViewById(R.id.tv_dashboard_fertility_score);
            TextView daysUntilFTTView = (TextView)dash.findViewById(R.id.tv_dashboard_days_until_ftt);
            TextView daysUntilPgTestView = (TextView)dash.findViewById(R.id.tv_dashboard_days_until_pg_test);
            TextView cycleDayView = (TextView)dash.findViewById(R.id.tv_dashboard_cycle_day);
            TextView cyclePhaseView = (TextView)dash.findViewById(R.id.tv_dashboard_cycle_phase);
            TextView alertMessageView = (TextView)dash.findViewById(R.id.tv_dashboard_alert_message);

            double score = data.getFertilityScore();
            // One decimal below 10 and none from 10 up, so 4.56 shows "4.6" and 12.6 shows "13".
            // String.format uses the default locale, so a comma separator such as "4,6" is turned
            // into a dot.
            final String format = score < 10 ? "%.1f" : "%.0f";
            fertilityScoreView.setText(String.format(format,score).replace(",", "."));
            daysUntilFTTView.setText(data.getDaysUntilFertile());
            daysUntilPgTestView.setText(data.getDaysUntilPregnancyTest());
            cycleDayView.setText(data.getCycleDay());
            cyclePhaseView.setText(data.getCyclePhase());


            String alertMessage = data.getAlertMessage();
            // A null or empty server message falls back to the generic alert string before it is
            // placed into the dashboard alert template.
            if(TextUtils.isEmpty(alertMessage))
            {
                alertMessage = getResources().getString(R.string.ovia_alert);
            }
            alertMessageView.setText(getResources().getString(R.string.ovia_alert_dashboard,alertMessage));
        }

        return dash;
    }

    private View createForecastRow(ViewGroup parent, boolean firstWeek)
    {

        LinearLayout forecastRowContainer = (LinearLayout) getInflater().inflate(R.layout.layout_forecast_row_container, parent, false);

        LinearLayout forecastRow = new LinearLayout(mContext);
        // A weight sum of 7, with each cell at width 0 and weight 1, gives every day one seventh
        // of the row.
        forecastRow.setWeightSum(7);
        forecastRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        FertilityForecast forecast = mConfiguration.getFertilityForecast();

        // An empty forecast yields a row container with no cells. A non-empty list must hold at
        // least 7 entries for the first week and 14 for the second, or get throws.
        if (!forecast.getForecast().isEmpty())
        {
            // firstWeek selects indices 0 up to 7; otherwise the loop reads 7 up to 14.
            int min = firstWeek? 0 : 7;
            int max = firstWeek? 7 : 14;
            for(int i = min; i < max; i++)
            {
                FertilityForecast.Score score = forecast.getForecast().get(i);
                View viewItem = createForecastItemView(parent, score);
                forecastRow.addView(viewItem);
            }
        }
        forecastRowContainer.addView(forecastRow);
        return forecastRowContainer;
    }

    private View createForecastItemView(ViewGroup parent, FertilityForecast.Score score)
    {
        View item = getInflater().inflate(R.layout.item_forecast_score_item, parent, false);

        item.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1));

        FertilityForecastItemView scoreView = (FertilityForecastItemView)item.findViewById(R.id.iv_forecast_item_score);
        TextView dayOfWeekField = (TextView)item.findViewById(R.id.tv_forecast_item_day);
        TextView dateField = (TextView)item.findViewById(R.id.tv_forecast_item_date);
        TextView scoreField = (TextView)item.findViewById(R.id.tv_forecast_item_score);

        float factor = (float)score.getScore();
        scoreView.setFactor(factor);

        Calendar scoreDate = DateUtils.parseCalendar(score.getDate());

        // Today's cell uses the black font for both labels and shows the localized "today" word
        // instead of the weekday abbreviation.
        if (DateUtils.isToday(scoreDate))
        {
            dayOfWeekField.setTypeface(Font.BLACK.getTypeface(mContext));
            dateField.setTypeface(Font.BLACK.getTypeface(mContext));
            dayOfWeekField.setText(getResources().getString(R.string.ovia_today));
        }
        else {
            dayOfWeekField.setText(DateUtils.getDayOfWeekAbbrev(score.getDate()));
        }

        dateField.setText(DateUtils.formatDate(scoreDate ,"MMM dd"));
        // Shows the score's plain string form, without the rounding applied to the fertility score
        // on page 0.
        scoreField.setText(""+score.getScore());

        return item;

    }

	/**
	 * On a dashboard update this forces every page to be rebuilt from the current Configuration
	 * (see getItemPosition).
	 */
	public void onEvent(Events.DashboardUpdatedEvent event)
	{
		notifyDataSetChanged();
	}
}
