/*
 * Gives several screens one View.OnClickListener: the constructor stores a target and an integer
 * kind, and onClick switches on kind, casts target to the class that branch needs and works
 * directly on that object's fields. Kinds 0 and 1 forward to select-list form views; 2 opens alarm
 * creation behind a two-second click guard; 3 validates an attendance message and sends it in the
 * background; 4 saves a new or edited alarm and schedules it; 5 closes a dialog; 6 toggles an
 * option in a search popup and may return a result; any other kind stops a ringing alarm. The
 * dispatcher keeps no state beyond its two final fields.
 */
package br.com.bradafen.forms;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.gui.AlarmeActivity;
import br.com.bradafen.gui.AlarmService;
import br.com.bradafen.gui.AttendanceHistoryMessageActivity;
import br.com.bradafen.gui.CreateAlarmActivity;
import br.com.bradafen.gui.CreateAlarmActivity_;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.RingActivity;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.model.ws.contents.ValueToSave;
import br.com.mtmtecnologia.mobilex.R;

import com.google.gson.JsonObject;

import databinding.ActivityAttendanceHistoryMessageBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

import org.androidannotations.api.BackgroundExecutor;

import app.async.tasks.JsonObjectTask;
import app.async.tasks.LoginService;

// Routes view clicks to the screen selected by kind.
public final class ClickDispatcher implements android.view.View.OnClickListener
{
    /**
     * kind chooses the branch in onClick, and target must be an instance of the class that branch
     * casts to; a mismatch shows up only at click time, as a ClassCastException.
     */
    public ClickDispatcher(KeyEvent.Callback target, int i) 
    {
		this.kind = i;
		this.target = target;
    }

    public final int kind;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so one field can
     * hold the activities and the form views the branches expect.
     */
    public final KeyEvent.Callback target;

    @Override
	public final void onClick(View view) 
    {
		// Kinds 0 to 6 each have a case; every other value, negative ones included, falls to
		// default and treats target as a RingActivity.
		switch (this.kind) 
        {
        	// Kinds 0 and 1 hand the clicked view to static handlers of the two select-list form
        	// views, so the click logic lives in those classes.
        	case 0: 
        	{
        		SimpleSelectExtensiveListFormView.onFieldClick((SimpleSelectExtensiveListFormView)target, view);
        		break;
        	}
            case 1:
            {
            	SimpleSelectListFormView.onFieldClick((SimpleSelectListFormView)target, view);
            	break;
            }
            case 2: 
            {
            	AlarmeActivity alarmlistactivity = (AlarmeActivity)target;
        		boolean oneclick = false;
                // A click counts only if at least 2000 ms have passed since lastTime, measured
                // with elapsedRealtime, which wall-clock changes do not move. Example: lastTime
                // 10000 and a click at 11500 gives 1500, so it is ignored; a click at 12100 gives
                // 2100, so it is accepted and lastTime becomes 12100.
                if (SystemClock.elapsedRealtime() - alarmlistactivity.lastTime >= 2000L)
                {
                    oneclick = true;
                }

                if (oneclick) 
                {
                    alarmlistactivity.lastTime = SystemClock.elapsedRealtime();
                    // Starts alarm creation for a result under request code 7455 and passes the
                    // activity's companyInfo; case 4 ends that screen with RESULT_OK after saving.
                    Intent intent = new Intent(alarmlistactivity.getApplicationContext(), CreateAlarmActivity_.class);
                    intent.putExtra("companyInfo", alarmlistactivity.companyInfo);
                    alarmlistactivity.startActivityForResult(intent, 7455);
                }                          
            	break;
            }
            case 3: 
            {
            	AttendanceHistoryMessageActivity _this_ = (AttendanceHistoryMessageActivity)target;
                // Throws NullPointerException if target is null, before any binding is touched.
                Intrinsics.checkNotNullParameter(_this_, "this$0");
                // Every read of bindings repeats this check: if the binding was never assigned,
                // the helper throws UninitializedPropertyAccessException naming it, so the throw
                // null after it does not run.
                ActivityAttendanceHistoryMessageBinding bindings = _this_.bindings;
                if (bindings == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                // Attach, send and the message box are disabled first, so the message cannot be
                // edited or sent twice while the request is built; the empty-message path undoes
                // this through enableInputs.
                bindings.btnAttach.setEnabled(false);
                bindings = _this_.bindings;
                if (bindings == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                bindings.btnSend.setEnabled(false);
                bindings = _this_.bindings;
                if (bindings == null) 
                {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                bindings.etMessage.setEnabled(false);
                bindings = _this_.bindings;
                if (bindings == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                LinearLayout linearlayout = bindings.anexoContainer;
                Intrinsics.checkNotNullExpressionValue(linearlayout, "bindings.anexoContainer");
                // Streams child indices 0 to childCount-1 into their views, and the loop sets each
                // one to visibility 8, which is View.GONE, hiding every attachment row added by
                // ResultDispatcher kind 1. An empty container gives an empty iterator, and the
                // loop exits at once.
                Iterator iterator = java.util.stream.IntStream.range(0, linearlayout.getChildCount()).mapToObj(linearlayout::getChildAt).iterator();
                do
                {
                    boolean flag = iterator.hasNext();
                    short byte0 = 8;
                    if (!flag)
                    {
                        break;
                    }
                    ((View)iterator.next()).setVisibility(byte0);
                } 
                while (true);
                bindings = _this_.bindings;
                if (bindings == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                // The progress bar is shown before validation, so the empty branch has to hide it
                // again.
                bindings.progress.setVisibility(View.VISIBLE);
                bindings = _this_.bindings;
                if (bindings == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("bindings");
                    throw null;
                }
                // An empty message is rejected: the field gets error text and focus, progress is
                // hidden, inputs are re-enabled, and nothing is sent.
                if (String.valueOf(bindings.etMessage.getText()).length() == 0)
                {
                    bindings = _this_.bindings;
                    if (bindings == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    bindings.etMessage.setError(_this_.getString(R.string.msg_campo_obrigatorio));
                    bindings = _this_.bindings;
                    if (bindings == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    bindings.etMessage.requestFocus();
                    bindings = _this_.bindings;
                    if (bindings == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    bindings.progress.setVisibility(View.GONE);
                    _this_.enableInputs();
                } 
                else
                {
                    // The body has three members: message (the typed text), attendanceId, and
                    // messageAttachments, which is the activity's field added as it stands.
                    JsonObject jsonobject = new JsonObject();
                    bindings = _this_.bindings;
                    if (bindings == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("bindings");
                        throw null;
                    }
                    jsonobject.addProperty("message", String.valueOf(bindings.etMessage.getText()));
                    String s = _this_.attendanceId;
                    if (s == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("attendaceId");
                        throw null;
                    }
                    jsonobject.addProperty("attendanceId", s);
                    jsonobject.add("messageAttachments", _this_.messageAttachments);
                    // task and attendanceId must both be set; attendanceId is checked twice, once
                    // for the body and once for the task argument.
                    LoginService loginservice = _this_.task;
                    if (loginservice == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("task");
                        throw null;
                    }
                    String s1 = _this_.attendanceId;
                    if (s1 != null)
                    {
                        // BackgroundExecutor runs the JsonObjectTask off the calling thread with
                        // the service, the body and the id; here the inputs stay disabled and the
                        // progress bar stays visible.
                        BackgroundExecutor.execute(new JsonObjectTask(loginservice, jsonobject, s1));
                    } 
                    else
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("attendaceId");
                        throw null;
                    }
                }          
                break;
            }
            case 4: 
            {
                CreateAlarmActivity createalarmactivity_ = (CreateAlarmActivity)target;
                // A null alarm means the screen creates a new alarm; otherwise the existing one is
                // edited in place.
                Alarm alarm = createalarmactivity_.alarm;
                if (alarm == null) 
                {
                    // The stored alarm count feeds the default label: with 3 alarms stored and an
                    // empty label field, the new alarm is named "Alarme 4".
                    int i = new ItemAlarmeRealm().count(FrameworkApp.getRealmInstance(createalarmactivity_));
                    Alarm alarm1;
                    if (!createalarmactivity_.labelField.getText().toString().isEmpty()) 
                    {
                        // The constructor gets -1 as the id, active true, challengeDone false, the
                        // picker's hour and minute, the ringtone, vibrate, the repeat days, the
                        // company id, the repeat switch, and the selected day, month and year.
                        alarm1 = new Alarm(-1, true, createalarmactivity_.labelField.getText().toString(), createalarmactivity_.timePicker.getCurrentHour().intValue(), createalarmactivity_.timePicker.getCurrentMinute().intValue(), createalarmactivity_.ringtoneUri, createalarmactivity_.vibrateSwitch.isChecked(), createalarmactivity_.getRepeatDays(), false, createalarmactivity_.companyInfo.getId(), createalarmactivity_.repeatSwitch.isChecked(), createalarmactivity_.selectedDay, createalarmactivity_.selectedMonth, createalarmactivity_.selectedYear);
                    } 
                    else
                    {
                        alarm1 = new Alarm(-1, true, (new StringBuilder("Alarme ")).append(i + 1).toString(), createalarmactivity_.timePicker.getCurrentHour().intValue(), createalarmactivity_.timePicker.getCurrentMinute().intValue(), createalarmactivity_.ringtoneUri, createalarmactivity_.vibrateSwitch.isChecked(), createalarmactivity_.getRepeatDays(), false, createalarmactivity_.companyInfo.getId(), createalarmactivity_.repeatSwitch.isChecked(), createalarmactivity_.selectedDay, createalarmactivity_.selectedMonth, createalarmactivity_.selectedYear);
                    }
                    (new ItemAlarmeRealm()).newOrUpdate(FrameworkApp.getRealmInstance(createalarmactivity_), alarm1);
                    // Colour base and company id are set after newOrUpdate and before scheduling,
                    // so the object being scheduled carries them.
                    alarm1.setColorbase(createalarmactivity_.companyInfo.getColorBase());
                    alarm1.setCompanyId(createalarmactivity_.companyInfo.getId());
                    alarm1.scheduleAlarmNextOccurrence(createalarmactivity_);
                    // RESULT_OK followed by finish returns to the caller, such as AlarmeActivity's
                    // request 7455 from case 2.
                    createalarmactivity_.setResult(Activity.RESULT_OK);
                    createalarmactivity_.finish();
                } 
                else
                {
                	// On the edit path every field is overwritten from the current inputs; here
                	// the label is used as typed, with no default name when it is empty.
                	String s = createalarmactivity_.labelField.getText().toString();
                    alarm.setLabel(s);
                    createalarmactivity_.alarm.setHour(createalarmactivity_.timePicker.getCurrentHour());
                    createalarmactivity_.alarm.setMinute(createalarmactivity_.timePicker.getCurrentMinute());
                    createalarmactivity_.alarm.setRingtone(createalarmactivity_.ringtoneUri);
                    createalarmactivity_.alarm.setVibrate(createalarmactivity_.vibrateSwitch.isChecked());
                    createalarmactivity_.alarm.setRepeat(createalarmactivity_.getRepeatDays());
                    // Saving re-activates the alarm and clears challengeDone, whatever their
                    // earlier values.
                    createalarmactivity_.alarm.setActive(true);
                    createalarmactivity_.alarm.setChallengeDone(false);
                    createalarmactivity_.alarm.setColorbase(createalarmactivity_.companyInfo.getColorBase());
                    createalarmactivity_.alarm.setCompanyId(createalarmactivity_.companyInfo.getId());
                    createalarmactivity_.alarm.setRepeat(createalarmactivity_.repeatSwitch.isChecked());
                    createalarmactivity_.alarm.setDay(createalarmactivity_.selectedDay);
                    createalarmactivity_.alarm.setMonth(createalarmactivity_.selectedMonth);
                    createalarmactivity_.alarm.setYear(createalarmactivity_.selectedYear);
                    // The alarm is stored first, then rescheduled from the updated fields, then
                    // RESULT_OK is returned as on the create path.
                    new ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealmInstance(createalarmactivity_), createalarmactivity_.alarm);
                    createalarmactivity_.alarm.scheduleAlarmNextOccurrence(createalarmactivity_);
                    createalarmactivity_.setResult(Activity.RESULT_OK);
                    createalarmactivity_.finish();
                }
            	break;
            }
            // Dismisses the activity's deleteAccountDialog; if that field is null, this throws
            // NullPointerException.
            case 5: 
            {
            	((NewMenuPrincipalActivity)target).deleteAccountDialog.dismiss();
            	break;
            }
            case 6:
            {
                PopupComboPesquisaActivity popupcombosearchactivity = (PopupComboPesquisaActivity)target;
                SimpleSelectExtensiveListFormView simpleselectextensivelistformview = PopupComboPesquisaActivity.simpleSelectForm;
                // The row's tag holds its index in filteredOptions; a missing or non-Integer tag
                // throws here, outside the try.
                int i = (Integer)view.getTag();
                Intent intent = new Intent();
                try {
	                // selectedOptions is created on first use, so the add below always has a list.
	                if (popupcombosearchactivity.selectedOptions == null) {
	                    popupcombosearchactivity.selectedOptions = new ArrayList();
	                }
	                // Toggles the clicked option. A checked one is unchecked, updated by id and
	                // removed from the selection at index i. An unchecked one is checked, gets i
	                // recorded through setIndexOnList, and is added.
	                if ((popupcombosearchactivity.filteredOptions.get(i) != null) && ((Option)popupcombosearchactivity.filteredOptions.get(i)).isChecked())
	                {
	                    ((Option)popupcombosearchactivity.filteredOptions.get(i)).setChecked(false);
	                    popupcombosearchactivity.setOptionChecked(((Option)popupcombosearchactivity.filteredOptions.get(i)).getId(), false);
	                    popupcombosearchactivity.removeSelectedOption(i);
	                } 
	                else
	                {
	                    ((Option)popupcombosearchactivity.filteredOptions.get(i)).setChecked(true);
	                    popupcombosearchactivity.setOptionChecked(((Option)popupcombosearchactivity.filteredOptions.get(i)).getId(), true);
	                    String s1 = popupcombosearchactivity.listType;
	                    // lista_extensa allows a single choice, so earlier selections are cleared
	                    // before the new option is added.
	                    if (s1 != null && s1.equalsIgnoreCase("lista_extensa")) {
	                        ArrayList<Option> selectedoptions = popupcombosearchactivity.selectedOptions;
	                        if (selectedoptions != null)
	                        {
	                            selectedoptions.clear();
	                        }
	                    }
	                    Option option = (Option)popupcombosearchactivity.filteredOptions.get(i);
	                    option.setIndexOnList(i);
	                    popupcombosearchactivity.selectedOptions.add(option);
	                }
                } catch (Exception exception) {
                    // Errors while toggling are printed, and the reply below still runs.
                    exception.printStackTrace();
                }
                Option option = (Option)popupcombosearchactivity.filteredOptions.get(i);
                if (option != null)
                {
                    String s1 = popupcombosearchactivity.listType;
                    if (s1 != null) {
                        // && binds tighter than ||, so the size test applies only to
                        // lista_extensa_combo. lista_extensa, or a combo list with more than 30
                        // filtered options, returns the whole selectedOptions list with result
                        // code 741 and finishes. A combo list of 45 options takes this path, while
                        // one of 12 takes the single-option branch. Types that match nothing only
                        // redraw the row.
                        if (s1.equalsIgnoreCase("lista_extensa") ||
                        	popupcombosearchactivity.listType.equalsIgnoreCase("lista_extensa_combo") &&
                        	popupcombosearchactivity.filteredOptions.size() > 30)
                        {
                            intent.putExtra("selectedOptions", popupcombosearchactivity.selectedOptions);
                            popupcombosearchactivity.setResult(741, intent);
                            popupcombosearchactivity.finish();
                        } 
                        else
                        if (popupcombosearchactivity.listType.equalsIgnoreCase("lista_multselect"))
                        {
                        	// lista_multselect keeps the popup open and updates the option's chip
                        	// to match its new checked state.
                        	popupcombosearchactivity.updateChip(option, ((Option)popupcombosearchactivity.filteredOptions.get(i)).isChecked(), i);
                        } 
                        else
                        if (popupcombosearchactivity.listType.equalsIgnoreCase("lista_extensa_combo"))
                        {
                            intent.putExtra("option", option);
                            intent.putExtra("position", i);
                            popupcombosearchactivity.setResult(741, intent);
                            popupcombosearchactivity.finish();
                        }
                    } else
                    {
                        // With no listType, the single option and its position are returned, as
                        // for a small combo list.
                        intent.putExtra("option", option);
                        intent.putExtra("position", i);
                        popupcombosearchactivity.setResult(741, intent);
                        popupcombosearchactivity.finish();
                    }
                    // Redraws row i so its check mark matches the new state; this also runs after
                    // finish has been called.
                    popupcombosearchactivity.adapter.notifyItemChanged(i);
                }         
            	break;
            }
            default: 
            {
            	// Default handles the RingActivity: it stops the alarm through AlarmService, may
            	// open the app, then closes the ring screen.
            	RingActivity ringActivity = (RingActivity)target;
            	int theDefaultValue = RingActivity.DEFAULT_VALUE;
            	AlarmService.Companion.stopAlarm();
            	// When AlarmeActivity's static isRunning flag is false, LoginActivity_ starts with
            	// an "alarme" ActionDTO as actionFromPush, plus the alarm id and the message;
            	// FLAG_ACTIVITY_NEW_TASK lets it start in its own task.
            	if (!AlarmeActivity.isRunning)
                {
                    Intent intent = new Intent(ringActivity, LoginActivity_.class);
                    intent.putExtra("actionFromPush", (new ActionDTO("alarme", new ParameterDTO[0], new ValueToSave[0], null, "Alarme", 0, "", 1, 1)));
                    intent.putExtra("alarmeId", ringActivity.alarmId);
                    intent.putExtra("descricao", ringActivity.message);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ringActivity.startActivity(intent);
			    }
			    // The ring screen finishes in both cases.
			    ringActivity.finish();
            	break;
            }
	    }
    }
}
