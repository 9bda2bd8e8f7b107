/*
 * Describes what a page body holds. Which list field is filled depends on the page, and the others
 * stay null, so each one must be checked before use. contentList nests whole PageContentDTO
 * objects, so a page can hold sub-pages of the same shape to any depth. Only groupList and
 * sectionList have setters, so they are the only lists code can replace after parsing.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.forms.Option;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.ws.contents.HistoryItem;

/**
 * The content of a page: groups of items, sections, history, options, files or nested contents
 * (tabs), with its template, colours and paging.
 */
public class PageContentDTO {

    private String title;
    private String template;
    private String color;
    private String background;
    private boolean hasGroupBy;
    /**
     * totalPages is an int while currentPage is a long, so comparing them widens totalPages. Both
     * default to 0 when the page sends no paging.
     */
    private int totalPages;
    private long currentPage;
    private Group[] groupList;
    private Section[] sectionList;
    private HistoryItem[] historyList;
    private Option[] simpleList;
    private FileDTO[] fileList;
    /**
     * Each entry is a full content page of its own, which makes the type recursive. The array is
     * null when the page has no tabs.
     */
    private PageContentDTO[] contentList;

    public String getTitle() {
        return title;
    }

    public String getTemplate() {
        return template;
    }

    public String getColor() {
        return color;
    }

    public String getBackground() {
        return background;
    }

    public boolean isHasGroupBy() {
        return hasGroupBy;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public long getCurrentPage() {
        return currentPage;
    }

    public Group[] getGroupList() {
        return groupList;
    }

    public void setGroupList(Group[] groupList) {
        this.groupList = groupList;
    }

    public Section[] getSectionList() {
        return sectionList;
    }

    public void setSectionList(Section[] sectionList) {
        this.sectionList = sectionList;
    }

    public HistoryItem[] getHistoryList() {
        return historyList;
    }

    public Option[] getSimpleList() {
        return simpleList;
    }

    public FileDTO[] getFileList() {
        return fileList;
    }

    public PageContentDTO[] getContentList() {
        return contentList;
    }
}
