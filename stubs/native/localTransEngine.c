/* Stand-in for Youdao's offline engine library (not served): word lookup in <dictPath>/<lang>/words.tsv. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char *word; char *trans; } Entry;

static Entry *entries = NULL;
static int count = 0;
static int maxBytes = 0;

static void freeDict(void) {
    for (int i = 0; i < count; i++) {
        free(entries[i].word);
        free(entries[i].trans);
    }
    free(entries);
    entries = NULL;
    count = 0;
}

static char *copyBytes(JNIEnv *env, jbyteArray arr, jsize *len) {
    *len = (*env)->GetArrayLength(env, arr);
    char *s = malloc(*len + 1);
    (*env)->GetByteArrayRegion(env, arr, 0, *len, (jbyte *) s);
    s[*len] = 0;
    return s;
}

/* Loads lines "word\ttranslation1;translation2"; 0 on success, 1 when the file is missing. */
JNIEXPORT jint JNICALL Java_com_youdao_localtransengine_TransEngine_init(JNIEnv *env, jobject obj,
        jbyteArray lang, jbyteArray dictPath, jint maxReturnBytes) {
    jsize langLen, dirLen;
    char *l = copyBytes(env, lang, &langLen);
    char *d = copyBytes(env, dictPath, &dirLen);
    char *path = malloc(dirLen + langLen + 16);
    sprintf(path, "%s/%s/words.tsv", d, l);
    free(l);
    free(d);
    freeDict();
    FILE *f = fopen(path, "r");
    free(path);
    if (f == NULL) {
        return 1;
    }
    maxBytes = maxReturnBytes;
    int cap = 0;
    char *line = NULL;
    size_t size = 0;
    ssize_t n;
    while ((n = getline(&line, &size, f)) != -1) {
        while (n > 0 && (line[n - 1] == '\n' || line[n - 1] == '\r')) {
            line[--n] = 0;
        }
        char *tab = strchr(line, '\t');
        if (tab == NULL) {
            continue;
        }
        *tab = 0;
        if (count == cap) {
            cap = cap ? cap * 2 : 64;
            entries = realloc(entries, cap * sizeof(Entry));
        }
        entries[count].word = strdup(line);
        entries[count].trans = strdup(tab + 1);
        count++;
    }
    free(line);
    fclose(f);
    return 0;
}

static int appendEscaped(char *out, int pos, const char *s, int len) {
    for (int i = 0; i < len; i++) {
        if (s[i] == '"' || s[i] == '\\') {
            out[pos++] = '\\';
        }
        out[pos++] = s[i];
    }
    return pos;
}

/* Writes {"query":"<word>","translation":["t1","t2"]}; returns the byte count, 0 when not found. */
JNIEXPORT jint JNICALL Java_com_youdao_localtransengine_TransEngine_translatorPara(JNIEnv *env, jobject obj,
        jbyteArray src, jbyteArray result) {
    jsize len;
    char *word = copyBytes(env, src, &len);
    Entry *e = NULL;
    for (int i = 0; i < count; i++) {
        if (strlen(entries[i].word) == (size_t) len && memcmp(entries[i].word, word, len) == 0) {
            e = &entries[i];
            break;
        }
    }
    free(word);
    if (e == NULL) {
        return 0;
    }
    char *out = malloc(2 * (strlen(e->word) + strlen(e->trans)) + 64);
    int pos = sprintf(out, "{\"query\":\"");
    pos = appendEscaped(out, pos, e->word, strlen(e->word));
    pos += sprintf(out + pos, "\",\"translation\":[");
    const char *t = e->trans;
    int first = 1;
    while (*t) {
        const char *end = strchr(t, ';');
        int tl = end ? (int) (end - t) : (int) strlen(t);
        if (tl > 0) {
            pos += sprintf(out + pos, first ? "\"" : ",\"");
            pos = appendEscaped(out, pos, t, tl);
            out[pos++] = '"';
            first = 0;
        }
        t += tl + (end ? 1 : 0);
    }
    pos += sprintf(out + pos, "]}");
    jsize limit = (*env)->GetArrayLength(env, result);
    if (maxBytes < limit) {
        limit = maxBytes;
    }
    if (pos > limit) {
        pos = limit;
    }
    (*env)->SetByteArrayRegion(env, result, 0, pos, (jbyte *) out);
    free(out);
    return pos;
}

JNIEXPORT jint JNICALL Java_com_youdao_localtransengine_TransEngine_destroy(JNIEnv *env, jobject obj) {
    freeDict();
    return 0;
}
