/*
 * Holds one song in public fields. AlbumActivity sets only song, singers and image, and all other
 * fields keep their default values there.
 */
package dortevan.jio.saavn.free.songs.download.model;

public class SongModel {
    public String id;
    public String type;
    public String song;
    public String album;
    public String year;
    public String music;
    public String musicId;
    public String primaryArtists;
    public String singers;
    public String starring;
    public String image;
    public String label;
    public String language;
    public String encryptedMediaUrl;
    public String encryptedMediaPath;
    public int duration;
    public String releaseDate;
}
