/*
 * Holds the SQL that creates the news table, built once in a static initializer: eight columns,
 * with created as INTEGER and the rest TEXT.
 */
package app.cards;

import text.StringUtils;

public abstract class NewsTable {

    public static final String CREATE_TABLE;

    static {
        StringBuilder builder = StringUtils.builderOf("CREATE TABLE news(card_id ", "TEXT", " ,card_name ", "TEXT", " ,created ");
        builder.append("INTEGER").append(" ,img_path ").append("TEXT").append(" ,link ");
        builder.append("TEXT").append(" ,news_id ").append("TEXT").append(" ,size ");
        CREATE_TABLE = builder.append("TEXT").append(" ,type ").append("TEXT").append(");").toString();
    }
}
