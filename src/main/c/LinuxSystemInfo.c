/* Native side of code.LibraryInterface on Linux: reads /proc for the process snapshot and the CPU usage. */
#include <jni.h>
#include <ctype.h>
#include <dirent.h>
#include <pwd.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/* Writes s with the characters that XML reserves escaped; control bytes become '?'. */
static void writeEscaped(FILE *out, const char *s)
{
    for (; *s; s++) {
        if (*s == '&') fputs("&amp;", out);
        else if (*s == '<') fputs("&lt;", out);
        else if (*s == '>') fputs("&gt;", out);
        else if ((unsigned char) *s < 0x20 || *s == 0x7f) fputc('?', out);
        else fputc(*s, out);
    }
}

/* Writes one <process> element; a process that has gone is skipped. */
static void writeProcess(FILE *out, const char *pid, double uptime, long ticks)
{
    char path[64], stat[1024], line[256], name[256];
    unsigned long utime, stime;
    unsigned long long starttime;
    long memory = 0;
    int uid = -1;
    FILE *f;

    snprintf(path, sizeof path, "/proc/%s/stat", pid);
    if (!(f = fopen(path, "r"))) return;
    size_t n = fread(stat, 1, sizeof stat - 1, f);
    fclose(f);
    stat[n] = '\0';
    char *open = strchr(stat, '('), *close = strrchr(stat, ')');
    if (!open || !close || close < open) return;
    snprintf(name, sizeof name, "%.*s", (int) (close - open - 1), open + 1);
    /* After the name: state (field 3) up to utime (14), stime (15) and starttime (22). */
    if (sscanf(close + 2, "%*c %*d %*d %*d %*d %*d %*u %*u %*u %*u %*u %lu %lu %*d %*d %*d %*d %*d %*d %llu",
               &utime, &stime, &starttime) != 3) return;

    snprintf(path, sizeof path, "/proc/%s/status", pid);
    if (!(f = fopen(path, "r"))) return;
    while (fgets(line, sizeof line, f)) {
        if (!strncmp(line, "Uid:", 4)) uid = atoi(line + 4);
        else if (!strncmp(line, "VmRSS:", 6)) memory = atol(line + 6);
    }
    fclose(f);
    if (uid < 0) return;

    struct passwd *pw = getpwuid(uid);
    fprintf(out, "<process><PID>%s</PID><Name>", pid);
    writeEscaped(out, name);
    fputs("</Name><User>", out);
    if (pw) writeEscaped(out, pw->pw_name);
    else fprintf(out, "%d", uid);
    fprintf(out, "</User><MemoryUsage>%ld</MemoryUsage><UserTime>%.2f</UserTime><SystemTime>%.2f</SystemTime>"
            "<TotalTime>%.2f</TotalTime></process>\n", memory, (double) utime / ticks, (double) stime / ticks,
            uptime - (double) starttime / ticks);
}

JNIEXPORT void JNICALL Java_code_LibraryInterface_getProcessesInfo(JNIEnv *env, jobject self, jstring filePath)
{
    const char *fileName = (*env)->GetStringUTFChars(env, filePath, NULL);
    FILE *out = fopen(fileName, "w");
    (*env)->ReleaseStringUTFChars(env, filePath, fileName);
    if (!out) return;

    long ticks = sysconf(_SC_CLK_TCK);
    double uptime = 0;
    FILE *f = fopen("/proc/uptime", "r");
    if (f) {
        if (fscanf(f, "%lf", &uptime) != 1) uptime = 0;
        fclose(f);
    }

    /* Names are written byte for byte, and in Latin-1 every byte above 0x7f is a valid character. */
    fputs("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<processes>\n", out);
    DIR *proc = opendir("/proc");
    struct dirent *entry;
    while (proc && (entry = readdir(proc))) {
        if (isdigit((unsigned char) entry->d_name[0])) writeProcess(out, entry->d_name, uptime, ticks);
    }
    if (proc) closedir(proc);
    fputs("</processes>\n", out);
    fclose(out);
}

/* Busy share, in percent, of the CPU time since the previous call (the first call: since boot). */
JNIEXPORT jdouble JNICALL Java_code_LibraryInterface_getCPUUsage(JNIEnv *env, jobject self)
{
    static unsigned long long lastBusy = 0, lastTotal = 0;
    unsigned long long v[8] = {0}, total = 0;
    FILE *f = fopen("/proc/stat", "r");
    if (!f) return 0;
    /* user nice system idle iowait irq softirq steal; guest time is already inside user and nice. */
    int read = fscanf(f, "cpu %llu %llu %llu %llu %llu %llu %llu %llu", &v[0], &v[1], &v[2], &v[3], &v[4], &v[5],
                      &v[6], &v[7]);
    fclose(f);
    if (read < 4) return 0;
    for (int i = 0; i < 8; i++) total += v[i];
    unsigned long long busy = total - v[3] - v[4];
    double usage = total > lastTotal ? 100.0 * ((double) busy - lastBusy) / (total - lastTotal) : 0;
    lastBusy = busy;
    lastTotal = total;
    return usage;
}
