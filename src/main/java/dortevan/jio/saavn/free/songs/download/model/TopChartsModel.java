/*
 * Holds one chart in public fields; its weight is kept as text.
 */
package dortevan.jio.saavn.free.songs.download.model;

public class TopChartsModel {
    public String id;
    public String title;
    public String permaUrl;
    public String imageUrl;
    public String weight;
}
