/*
 * Builds one page of the pickup details flow and writes the choices into a calendar that all pages
 * share. The comments page sends its text to the RideInformationListener through a watcher, a
 * focus listener and a Done button. The date page limits the calendar picker and fetches config.
 * The time page raises same-day times to at least 30 minutes ahead, updates the calendar and
 * notifies the listener. findBlackout checks a date against the stored blackout ranges, widened to
 * whole days.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.squareup.timessquare.CalendarPickerView;
import com.mivetix.iride.activities.RideInformationActivity;
import com.mivetix.iride.listeners.RideInformationListener;
import com.mivetix.iride.client.config.ConfigApi;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.BlackoutDateModel;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

/**
 * One page of the ride-information flow; the page argument picks the comments, date or time view.
 * All pages share MapUtils.selectedCalendar.
 */
public final class RideInformationFragment extends Fragment {

    /**
     * Same object as MapUtils.selectedCalendar, so an hour and minute set here can be read by
     * every page and by any other code that reads that field.
     */
    GregorianCalendar calendar;
    private CalendarPickerView calendarView;
    private TimePicker timePicker;
    /**
     * Package-visible so CommentsFocusListener can read its text; it is null unless the comments
     * page has been built.
     */
    EditText instructionsField;
    /**
     * Same picker as timePicker; used only to find its hour, minute and AM/PM children.
     */
    private TimePicker clockPicker;
    private Resources resources;
    private int pageType;
    private View.OnClickListener doneClickListener = new DoneClickListener(this);
    private TextView timeLabel;
    /**
     * Set through setListener. The comments listeners call it without a null check, and applyTime
     * skips it when it is null.
     */
    RideInformationListener listener;

    /**
     * page is the pager index: 0 = date, 1 = time, 2 = comments. It is stored in the arguments so
     * the fragment can be recreated with it.
     */
    public static RideInformationFragment newInstance(int page) {
        RideInformationFragment fragment = new RideInformationFragment();

        Bundle args = new Bundle();
        args.putInt("page", page);

        fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is null for a fragment built without newInstance, and this line then
        // throws.
        Bundle arguments = this.getArguments();
        pageType = arguments.getInt("page");
        
        // The first fragment created makes the shared calendar and later ones reuse it, so fields
        // set on one page stay visible on the others.
        if (MapUtils.selectedCalendar == null) {
            MapUtils.selectedCalendar = new GregorianCalendar();
        }

        this.calendar = MapUtils.selectedCalendar;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view;
        // Any page other than 0, 1 or 2 throws below.
        switch (pageType) {
            case 2: {
                view = (ViewGroup) inflater.inflate(R.layout.fragment_information_comments, container, false);
                instructionsField = (EditText) view.findViewById(R.id.textInstructions);
                // Both listeners send the text, so the listener receives it as it is typed and
                // again when the field loses focus.
                instructionsField.addTextChangedListener(new CommentsTextWatcher(this));
                instructionsField.setOnFocusChangeListener(new CommentsFocusListener(this));

                View btnView = view.findViewById(R.id.buttonDone);
                btnView.setOnClickListener(doneClickListener);

                break;
            }
            case 0: {
                view = (ViewGroup) inflater.inflate(R.layout.fragment_information_date, container, false);

                // The selectable range runs from today to two years ahead, with the date 30 minutes
                // from now selected; at 23:45 that is tomorrow.
                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.YEAR, 2);

                Calendar minDate = Calendar.getInstance();
                minDate.add(Calendar.MINUTE, 30);

                // Settings are loaded and config is fetched before the calendar is set up. The
                // config reply is parsed by ConfigParseCallback.
                MapUtils.prepare(this.getActivity());
                ConfigApi.readConfig(this.getActivity(), new ConfigParseCallback(this));
                calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
                // Days before today fall outside the range and cannot be selected.
                calendarView.init(new Date(), maxDate.getTime()).withSelectedDate(minDate.getTime());
                calendarView.setOnDateSelectedListener(new CalendarDateListener(this));

                break;
            }
            case 1: {
                view = (ViewGroup) inflater.inflate(R.layout.fragment_information_time, container, false);
                timePicker = (TimePicker) view.findViewById(R.id.time_picker);
                Console.wtf("Blackout", calendar.getTime().toString());

                timePicker.setOnTimeChangedListener(new TimeChangedListener(this));
                clockPicker = timePicker;

                // Resources.getSystem() gives the platform resources, where the TimePicker's inner
                // number pickers are looked up by the names hour, minute and amPm in the android
                // package.
                resources = Resources.getSystem();
                int hourId = resources.getIdentifier("hour", "id", "android");
                int minuteId = resources.getIdentifier("minute", "id", "android");
                int amPmId = resources.getIdentifier("amPm", "id", "android");

                // Each lookup returns null if the TimePicker's layout has no child with that id.
                NumberPicker hourPicker = (NumberPicker) clockPicker.findViewById(hourId);
                NumberPicker minutePicker = (NumberPicker) clockPicker.findViewById(minuteId);
                NumberPicker amPmPicker = (NumberPicker) clockPicker.findViewById(amPmId);

                this.tintPicker(hourPicker);
                this.tintPicker(minutePicker);
                this.tintPicker(amPmPicker);

                // Runs once while the view is built, so the picker and the shared calendar start
                // at an allowed time and the listener hears it before any change.
                applyTime();

                View btnView = view.findViewById(R.id.buttonSetTime);
                btnView.setOnClickListener(new BlackoutCheckClickListener(this));

                timeLabel = (TextView) view.findViewById(R.id.textTimeLabel);
                // Called after timeLabel is found, because updateTimeLabel does nothing while it
                // is null.
                this.updateTimeLabel();

                break;
            }
            default: {
                throw new RuntimeException("Unknown page...");
            }
        }
        
        return view;
    }

    /**
     * Recolours a NumberPicker's digits. The selector wheel paint is a private field reached by
     * reflection, and each child, cast to EditText, gets the same colour.
     */
    private void tintPicker(NumberPicker picker) {
        int numberPickerChildCount = picker.getChildCount();
        int textSize = this.getResources().getColor(R.color.gt_clock_time_text_color);
        
        for (int i = 0; i < numberPickerChildCount; ++i) {
            View child = picker.getChildAt(i);

            try {
                // getDeclaredField searches only the picker's own class, so a platform or subclass
                // without mSelectorWheelPaint goes to the NoSuchFieldException branch.
                Field selectorWheelField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelField.setAccessible(true);
                ((Paint) selectorWheelField.get(picker)).setColor(textSize);
                ((EditText) child).setTextColor(textSize);
                picker.invalidate();
            } catch(NoSuchFieldException e) {
                // Each reflection failure is only logged and the loop moves on to the next child;
                // nothing is rethrown.
                Console.warn("setNumberPickerTextClr", e.getMessage());
            } catch(IllegalAccessException e) {
                Console.warn("setNumberPickerTextClr", e.getMessage()); 
            } catch(IllegalArgumentException e) {
                Console.warn("setNumberPickerTextClr", e.getMessage());  
            }
        }
    }

    /**
     * Returns the first stored blackout whose range, widened to run from 00:00 on its start day to
     * 23:59 on its end day, contains date, or null when none does. A match that is in use also
     * shows a warning dialog on context. The stored list is first replaced by a new LinkedList;
     * when nothing matches, that list is pruned and stored again.
     */
    public static BlackoutDateModel findBlackout(Context context, Date date) {
        if ((MapUtils.getBlackoutDates() == null) || (MapUtils.getBlackoutDates().size() == 0)) {
            Console.wtf("RideInfoFragment", "isPotentialDateBlackout1");
            return null;
        }

        Long time = date.getTime();
        LinkedList blackouts = new LinkedList(MapUtils.getBlackoutDates()); // create copy

        MapUtils.setBlackoutDates(blackouts);

        for(Object entry : MapUtils.getBlackoutDates()) {
            BlackoutDateModel blackout = new BlackoutDateModel((BlackoutDateModel) entry);

            GregorianCalendar start = blackout.getStartCalendar();
            GregorianCalendar end = blackout.getEndCalendar();

            // Example: a blackout from 14:00 on day 3 to 10:00 on day 5 is checked as 00:00 on day
            // 3 through 23:59 on day 5. Seconds and milliseconds are not reset.
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            Console.wtf("Blackout", "start= " + start.getTime()
                            .toString());
            Console.wtf("Blackout", "end= " + end.getTime()
                            .toString());
            blackout.setEndCalendar(end);
            blackout.setStartCalendar(start);
            
            // The first match returns at once, so pruning happens only after a full pass with no
            // match.
            if (blackout.isWithinRange(time)) {
                Console.wtf("RideInfoFragment", "isPotentialDateBlackout2");
                if (blackout.isInUse()) {
                    Dialogs.showMessage(context, "Potential Blackout", "Potential date blackout in effect. \n\nSome times may not be available. \n\nWe apologize for the inconvenience and look forward to servicing your next ride!");
                }
                
                return blackout;
            }
        }

        MapUtils.pruneBlackoutDates(blackouts);
        MapUtils.setBlackoutDates(blackouts);
        Console.wtf("RideInfoFragment", "isPotentialDateBlackout3");
        
        return null;
    }

    public void setListener(RideInformationListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the pickup date from the host RideInformationActivity under the prompt, as short
     * weekday, short month, day and four-digit year. Does nothing before the time page is built or
     * while the activity has no pickup time. The host must be a RideInformationActivity or the
     * cast throws.
     */
    public void updateTimeLabel() {
        if(timeLabel != null) {
            Calendar rideTime = ((RideInformationActivity)this.getActivity()).getPickupTime();
            if (rideTime != null) {
                SimpleDateFormat labelDateFormat = new SimpleDateFormat("EEE, MMM d yyyy");
                this.timeLabel.setText(this.getString(R.string.please_select_pickup_time_for) + "\n" + labelDateFormat.format(rideTime.getTime()));
            }
        }
    }

    /**
     * Copies the picker's hour and minute into the shared calendar and reports them to the
     * listener if one is set. When the activity says the pickup is today, a time earlier than 30
     * minutes from now is raised to that minimum on both the picker and the calendar. Example: at
     * 14:50 the minimum is 15:20, so a picked 15:05 becomes 15:20, while 16:00 is kept.
     */
    public void applyTime() {
        int hour = this.timePicker.getCurrentHour();
        int minute = this.timePicker.getCurrentMinute();

        if (((RideInformationActivity)this.getActivity()).isSameDay()) {
            Calendar minTimeCalendar = Calendar.getInstance();
            minTimeCalendar.add(Calendar.MINUTE, 30);

            int minTimeHour = minTimeCalendar.get(Calendar.HOUR_OF_DAY);
            int minTimeMin = minTimeCalendar.get(Calendar.MINUTE);

            // The minimum is compared as hour and minute only. At 23:45 it rolls to 00:15, so only
            // 00:00 to 00:14 is raised.
            if (hour < minTimeHour || hour == minTimeHour && minute < minTimeMin) {
                this.timePicker.setCurrentHour(minTimeHour);
                this.timePicker.setCurrentMinute(minTimeMin);
                
                this.calendar.set(Calendar.HOUR_OF_DAY, minTimeHour);
                this.calendar.set(Calendar.MINUTE, minTimeMin);
                
                hour = minTimeHour;
                minute = minTimeMin;
            }
        }

        this.calendar.set(Calendar.HOUR_OF_DAY, hour);
        this.calendar.set(Calendar.MINUTE, minute);
        
        if(this.listener != null) {
            this.listener.onTimeSet(hour, minute);
        }
    }
}
