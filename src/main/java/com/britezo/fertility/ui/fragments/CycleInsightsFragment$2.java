/*
 * Writes one field of a cycle insight into a text view, choosing the field by the view's id.
 * ButterKnife.apply runs it over both the average row and each pager page, so the same ids show
 * the same fields in both places. Dates are shown as an upper-cased month and day. Counts get one
 * of two strings chosen by their size. Symptom lists are cut to their first comma-separated item.
 */
package com.britezo.fertility.ui.fragments;

import android.util.TypedValue;

import butterknife.ButterKnife;

import com.britezo.fertility.model.CycleInsight;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.DateUtils;

import java.util.Date;

    class CycleInsightsFragment$2 implements ButterKnife.Setter<TextView, CycleInsight> {

        final CycleInsightsFragment fragment;

        CycleInsightsFragment$2(CycleInsightsFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void set(TextView textview, CycleInsight cycleinsight, int index)
        {
            // Ids not listed fall to default and leave the view untouched. The index argument is
            // not used.
            switch(textview.getId())
            {
            default:
                return;

            // Without a start date, the view gets a fixed string and a text size from a dimension
            // resource, instead of the formatted date and the black typeface.
            case 2131361929: 
                Date date = cycleinsight.getStartCycle();
                if(date == null)
                {
                    textview.setText(fragment.getString(2131558439));
                    textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimension(2131296388));
                    return;
                } else
                {
                    textview.setText(DateUtils.formatDate(date, "MMM d").toUpperCase());
                    textview.setTypeface(Font.BLACK.getTypeface(fragment.getActivity()));
                    return;
                }

            // When the value is -1, nothing is written and the view keeps its current text. break
            // leaves the switch, and the method then ends. The same holds for the next four cases.
            case 2131361930: 
                if(cycleinsight.getCycleLength() != -1)
                {
                    textview.setText(formatCount(cycleinsight.getCycleLength()));
                    return;
                }
                break;

            case 2131361931: 
                if(cycleinsight.getPeriodLength() != -1)
                {
                    textview.setText(formatCount(cycleinsight.getPeriodLength()));
                    return;
                }
                break;

            case 2131361932: 
                if(cycleinsight.getLutealLength() != -1)
                {
                    textview.setText(formatCount(cycleinsight.getLutealLength()));
                    return;
                }
                break;

            case 2131361933: 
                if(cycleinsight.getFertileWindowSex() != -1)
                {
                    // Shows the count over six, e.g. 3 becomes "3/6".
                    textview.setText((new StringBuilder()).append(cycleinsight.getFertileWindowSex()).append("/6").toString());
                    return;
                }
                break;

            case 2131361934: 
                if(cycleinsight.getOvulationDay() != -1)
                {
                    // Prefixes the day number, e.g. 14 becomes "CD 14".
                    textview.setText((new StringBuilder()).append("CD ").append(cycleinsight.getOvulationDay()).toString());
                    return;
                }
                break;

            case 2131361935: 
                String fertileSymptom = cycleinsight.getTopFertileWindowSymptom();
                // Keeps only the text before the first comma, e.g. "a,b,c" becomes "a". Text
                // without a comma is shown whole.
                if(fertileSymptom.contains(","))
                {
                    fertileSymptom = fertileSymptom.substring(0, fertileSymptom.indexOf(","));
                }
                textview.setText(fertileSymptom);
                return;

            // Same first-item cut as the fertile-window symptom above.
            case 2131361936: 
                String lutealSymptom = cycleinsight.getTopLutealSymptom();
                if(lutealSymptom.contains(","))
                {
                    lutealSymptom = lutealSymptom.substring(0, lutealSymptom.indexOf(","));
                }
                textview.setText(lutealSymptom);
                return;

            case 2131361937: 
                Date endDate = cycleinsight.getEndCycle();
                if(endDate == null)
                {
                    // A missing end date empties the view rather than leaving earlier text in it.
                    textview.setText("");
                    return;
                } else
                {
                    textview.setText(DateUtils.formatDate(endDate, "MMM d").toUpperCase());
                    return;
                }
            }
        }

        private String formatCount(int count)
        {
            // One string id is used when count is above one, the other otherwise, so 1, 0 and
            // negative counts all take the second. For example, 28 gives "28", a space, then the
            // first id's text.
            return (new StringBuilder()).append(count).append(" ").append(fragment.getString(count > 1 ? 2131558533 : 2131558532)).toString();
        }
    }
