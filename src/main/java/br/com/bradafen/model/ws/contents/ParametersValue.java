/*
 * Holds screen and request parameters in public static fields, so every class in the process reads
 * and writes one shared set of values without creating an instance. clear() is the single reset
 * point: it nulls each String and the FormAnswers list and sets openInsideApp and isScreenRotation
 * back to false.
 */
package br.com.bradafen.model.ws.contents;

import java.io.Serializable;
import java.util.List;

public abstract class ParametersValue implements Serializable {

	public static String text;
	public static String queryString;
	public static String initialSearchForm;
	public static String formParameters;
	public static String actionConfirmation;
	public static String url;
	public static String userDefaultSearch;
	public static String screenRotation;
	public static String checkin;
	public static boolean screenSwipeRefresh;
	public static boolean isScreenRotation = false;

	public static String userAgent;

	public static List<FormAnswers> FormAnswers;

	public static String syncScreenTitle;
	public static String conferenceToken;
	public static String conferenceSessionId;

	public static boolean openInsideApp = false;

	public static String header;
	public static String attendanceId;

	public static void clear() {
		text = null;
		queryString = null;
		initialSearchForm = null;
		formParameters = null;
		actionConfirmation = null;
		url = null;
		userDefaultSearch = null;
		screenRotation = null;
		checkin = null;
		// After clear() swipe refresh is on, unlike the field's false default before the first
		// clear.
		screenSwipeRefresh = true;
		isScreenRotation = false;
		userAgent = null;
		FormAnswers = null;
		syncScreenTitle = null;
		conferenceToken = null;
		conferenceSessionId = null;
		openInsideApp = false;
		header = null;
		attendanceId = null;
	}

}
