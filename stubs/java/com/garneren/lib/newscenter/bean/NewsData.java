// Stand-in for the news centre library's NewsData bean (com.garneren.lib.newscenter), a separate
// module of the maker that no registry serves: one news item as the news centre delivers it, with
// the fields the workspace's converter reads. issueDate is epoch milliseconds as text, type a number
// as text.
package com.garneren.lib.newscenter.bean;

public class NewsData {

    public String id;
    public String title;
    public String summary;
    public String source;
    public String issueDate;
    public String titlePicture;
    public String type;
}
