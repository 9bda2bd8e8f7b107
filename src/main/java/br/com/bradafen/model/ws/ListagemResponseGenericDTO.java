/*
 * Holds one server page as a plain holder. Each part is read through a getter, and no shown setter
 * or constructor assigns the private fields, so they get their values only when the response is
 * populated from outside. Any part the response leaves out stays null, so a reader should check
 * each part for null before using it.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.PageSearchDTO;
import br.com.bradafen.model.Section;

/**
 * A page as the server returns it: header, navigation, content, footer, search, related sections,
 * reload rule and result. access_token is set when the page also logs the user in to an
 * institution.
 */
public class ListagemResponseGenericDTO {

    /**
     * Unlike the other fields, this one is public and has no getter. It stays null whenever the
     * response carries no token.
     */
    public String access_token;
    private PageHeaderDTO pageHeader;
    private PageNavigationDTO pageNavigation;
    private PageContentDTO pageContent;
    private PageFooterDTO pageFooter;
    private PageSearchDTO pageSearch;
    /**
     * Holds a single Section rather than an array, unlike the sectionList of PageContentDTO.
     */
    private Section pageSections;
    private PageReloadDTO pageReload;
    private PageResultDTO pageResult;

    public PageHeaderDTO getPageHeader() {
        return pageHeader;
    }

    public PageNavigationDTO getPageNavigation() {
        return pageNavigation;
    }

    public PageContentDTO getPageContent() {
        return pageContent;
    }

    public PageFooterDTO getPageFooter() {
        return pageFooter;
    }

    public PageSearchDTO getPageSearch() {
        return pageSearch;
    }

    public Section getPageSections() {
        return pageSections;
    }

    public PageReloadDTO getPageReload() {
        return pageReload;
    }

    public PageResultDTO getPageResult() {
        return pageResult;
    }
}
