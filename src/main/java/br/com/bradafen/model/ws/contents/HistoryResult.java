/*
 * Both values stay strings as received, so the reader must parse valueNumeric into a number and
 * dtExam into a date itself.
 */
package br.com.bradafen.model.ws.contents;

import java.io.Serializable;

/**
 * One result of an exam's history: the exam date and the numeric value as text.
 */
public class HistoryResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dtExam;
    private String valueNumeric;

    public String getDtExam() {
        return dtExam;
    }

    public String getValueNumeric() {
        return valueNumeric;
    }
}
