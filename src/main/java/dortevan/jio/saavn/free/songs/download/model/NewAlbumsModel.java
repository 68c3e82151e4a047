/*
 * Holds one album entry in public fields; the cards read title, imageUrl and artistNames.
 */
package dortevan.jio.saavn.free.songs.download.model;

public class NewAlbumsModel {
    public String id;
    public String title;
    public String imageUrl;
    public String text;
    public String albumId;
    public String year;
    public int weight;
    public String artistNames;
}
