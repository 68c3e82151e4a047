/* The app's native key store: each getNativeKeyN() answers the Base64 of a music API URL. */
#include <jni.h>

#define KEY(cls, n, value) \
    JNIEXPORT jstring JNICALL \
    Java_dortevan_jio_saavn_free_songs_download_activity_##cls##_getNativeKey##n(JNIEnv *env, jobject thiz) { \
        return (*env)->NewStringUTF(env, value); \
    }

/* 2: the home data (new albums, featured playlists, top charts) */
KEY(MainActivity, 2, "aHR0cHM6Ly9zYWF2bi5leGFtcGxlL2hvbWU=")
/* 3: the album search, the query is appended */
KEY(SearchActivity, 3, "aHR0cHM6Ly9zYWF2bi5leGFtcGxlL3NlYXJjaD9xdWVyeT0=")
/* 4: an album, its id is appended */
KEY(AlbumActivity, 4, "aHR0cHM6Ly9zYWF2bi5leGFtcGxlL2FsYnVtP2FsYnVtaWQ9")
/* 5: a playlist, 110858205 is replaced by its id */
KEY(PlaylistActivity, 5, "aHR0cHM6Ly9zYWF2bi5leGFtcGxlL3BsYXlsaXN0P2xpc3RpZD0xMTA4NTgyMDU=")
