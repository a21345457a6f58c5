/*
 * A plain holder of a book's nine text fields, as BookCollection.save writes them to the books
 * table.
 */
package unnamed;

/**
 * Metadata read from a book's package (GepParser); issueDate is yyyy-MM-dd.
 */
public final class BookInfo {
	public String type;
	public String title;
	public String author;
	public String translator;
	public String issuer;
	public String issueDate;
	public String barCode;
	public String description;
	public String language;
}
