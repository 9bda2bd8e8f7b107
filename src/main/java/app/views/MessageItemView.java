/*
 * A list row view that shows one message: bind copies subject and text into the row, marks unread
 * messages with a bold subject, writes the creation time relative to the last seven days, colours
 * the priority label, loads the sender logo and picks a background from the checked state. The
 * child views are filled in by injection, but typeface, dateTimeFormat and timeFormat are never
 * assigned here, so they must be set before bind runs. getDayName and bind both read the creation
 * time of the message stored by the latest bind. logoBytes is static, so all rows share the most
 * recently decoded logo.
 */
package app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import app.ui.SelectableCompanyAdapter;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

@EViewGroup(R.layout.item_view_mensagem)
public class MessageItemView extends RelativeLayout {

	public Context context;

	@ViewById(R.id.tvAssunto)
    public TextView subject;

	public Typeface typeface;

	@ViewById(R.id.tvRemetente)
    public TextView sender;

	@ViewById(R.id.tvTexto)
    public TextView content;

	@ViewById(R.id.tvData)
    public TextView date;

	public MensagemDTO message;

	@ViewById public TextViewPlus selectIcon;

	@ViewById public CircleImageView logo;

	@ViewById public LinearLayout htmlContainer;
	
	@ViewById(R.id.tvCriticidade)
    public TextViewPlus priority;

	public SelectableCompanyAdapter host;

	/**
	 * Static, so it is shared by every row and overwritten by each bind whose logo value is not an
	 * http or https URL.
	 */
	public static byte[] logoBytes;

	public List<MensagemDTO> messages;

	/**
	 * Parses getDtCreated in bind and getDayName, and formats dates older than six days, so the
	 * stored strings must match its pattern.
	 */
	public SimpleDateFormat dateTimeFormat;

	public SimpleDateFormat timeFormat;

	public MessageItemView(Context context, SelectableCompanyAdapter host) {
		super(context);
		this.context = context;
		this.host = host;
	}

	// logo[0] holds either an image URL or Base64-encoded image data
	private void setLogoLocal(String[] logo) {

		try {
			DrawableRequestBuilder<?> logoRequest;
			
			if(logo[0].startsWith("http://") || logo[0].startsWith("https://")){
				logoRequest = Glide.with(getContext()).load("" + logo[0]);
			} else {
				logoBytes = Base64.decode(logo[0].getBytes(), Base64.DEFAULT);
				logoRequest = Glide.with(getContext()).load(logoBytes);
			}
			
			// Glide writes nothing to its disk cache for these loads, so the logo is fetched or
			// decoded again on every bind.
			logoRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
			logoRequest.into(this.logo);	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * senderNameArray carries the logo value at index 0 and the sender name at index 1. data
	 * replaces the stored list of messages on every call.
	 */
	public final void bind(MensagemDTO msg, int position, String[] senderNameArray, List<MensagemDTO> data) {

		String senderName = null;

		this.messages = data;

		message = msg;

		subject.setText(message.getSubject());
		content.setText(message.getContent());
		
		((FrameLayout)selectIcon.getParent()).setTag(new Integer(position));
		
		// Rows are reused, so each bind resets the select icon to hidden and the logo to shown.
		selectIcon.setVisibility(View.GONE);
		
		logo.setVisibility(View.VISIBLE);

		// A message with no read date counts as unread and gets a bold subject; both branches use
		// the same colour.
		if (message.getDtRead() == null) {
			subject.setTextColor(Utils.parseColor("#333333"));
			subject.setTypeface(typeface, Typeface.BOLD);
		} else {
			subject.setTextColor(Utils.parseColor("#333333"));
			subject.setTypeface(typeface, Typeface.NORMAL);
		}

		try {

			Date date1 = dateTimeFormat.parse(message.getDtCreated());

			Calendar mensagemParsed = (Calendar) Calendar.getInstance().clone();
			mensagemParsed.setTime(dateTimeFormat.parse(message.getDtCreated()));

			// Builds the date as day/month/year with no zero padding, in the same shape as the
			// lastWeek entries, so a plain string compare can match them. MONTH is zero-based, so
			// index 2 with day 5 gives "5/3/" followed by the year.
			String dtCreated = "" + mensagemParsed.get(Calendar.DATE) + "/"
					+ (mensagemParsed.get(Calendar.MONTH) + 1) + "/"
					+ mensagemParsed.get(Calendar.YEAR);

			// Entry i is the date i days before now: entry 0 is today and entry 1 is yesterday.
			List<String> lastWeek = new ArrayList<String>();
			for (int i = 0; i < 7; i++) {
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -i);
				lastWeek.add("" + cal.get(Calendar.DATE) + "/"
						+ (cal.get(Calendar.MONTH) + 1) + "/"
						+ cal.get(Calendar.YEAR));
			}

			boolean foundDate = false;
			for (int i = 0; i < lastWeek.size() || foundDate == false; i++) {
				
				if (dtCreated.equals(lastWeek.get(0))) {
					this.date.setText("Hoje " + this.timeFormat.format(date1));
					break;
				}
				if (dtCreated.equals(lastWeek.get(1))) {
					this.date.setText("Ontem " + this.timeFormat.format(date1));
					break;
				}
				// Two to six days back, the label is the weekday name from getDayName followed by
				// the time.
				if (dtCreated.equals(lastWeek.get(2))) {
					this.date.setText(getDayName()
							+ this.timeFormat.format(date1));
					break;
				}
				if (dtCreated.equals(lastWeek.get(3))) {
					this.date.setText(getDayName()
							+ this.timeFormat.format(date1));
					break;
				}
				if (dtCreated.equals(lastWeek.get(4))) {
					this.date.setText(getDayName()
							+ this.timeFormat.format(date1));
					break;
				}
				if (dtCreated.equals(lastWeek.get(5))) {
					this.date.setText(getDayName()
							+ this.timeFormat.format(date1));
					break;
				}
				if (dtCreated.equals(lastWeek.get(6))) {
					this.date.setText(getDayName()
							+ this.timeFormat.format(date1));
					break;
				}

				// Reached only when none of the seven entries match. A message ten days old shows
				// its full date and time.
				this.date.setText(this.dateTimeFormat.format(date1));
				foundDate = true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}


		try {

			// Values other than 1, 2 and 3 leave the visibility as it was.
			if (this.message.getLevelValue() == 3) {
				priority.setTextColor(Utils.parseColor("#c10e0e"));
				priority.setVisibility(View.VISIBLE);
			}
			if (this.message.getLevelValue() == 2) {
				priority.setTextColor(Utils.parseColor("#d99215"));
				priority.setVisibility(View.VISIBLE);
			}
			if (this.message.getLevelValue() == 1) {
				priority.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reads only index 0 of the array for the logo.
		setLogoLocal(senderNameArray);
		
		try {
			// If index 1 is missing, the caught exception leaves the sender text unchanged and
			// does not update the message's sender name.
			senderName = senderNameArray[1];
			
			sender.setText(senderName);
			
			// Stores the shown name back on the message object, so later readers of the DTO get it
			// too.
			message.setSenderName(senderName);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (message.isChecked()) {
			this.setBackgroundResource(R.drawable.ripple_background);
		} else {
			this.setBackgroundResource(R.color.bg_ripple_mensagem);
		}

	}

	/**
	 * Parses the creation time again and returns the full weekday name in the default locale with
	 * a trailing space, so a time can follow it. On a parse failure it returns an empty string.
	 */
	public String getDayName() {
		String dayName = "";
		Calendar cal = (Calendar) Calendar.getInstance().clone();
		try {
			cal.setTime(dateTimeFormat.parse(message.getDtCreated()));

			dayName = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
					Locale.getDefault())
					+ " ";

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dayName;
	}
}
