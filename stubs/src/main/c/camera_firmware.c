/*
 * Stand-in for the USB camera's native driver library, which is not shipped. It implements the one
 * native method of com.albevan.camera.AlbevanCamera through JNI: it looks for the USB device with the
 * given vendor and product id among the machine's USB devices (sysfs) and answers its release number
 * (bcdDevice) as a dotted version string, or null when no such device is plugged in.
 */
#include <dirent.h>
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define USB_DEVICES "/sys/bus/usb/devices"

static int read_hex(const char *device, const char *attribute, unsigned int *value) {
    char path[512];
    snprintf(path, sizeof(path), "%s/%s/%s", USB_DEVICES, device, attribute);
    FILE *file = fopen(path, "r");
    if (file == NULL) {
        return 0;
    }
    int read = fscanf(file, "%x", value);
    fclose(file);
    return read == 1;
}

JNIEXPORT jstring JNICALL Java_com_albevan_camera_AlbevanCamera_getFirmwareRevision(
        JNIEnv *env, jobject self, jshort pid, jshort vid) {
    DIR *devices = opendir(USB_DEVICES);
    if (devices == NULL) {
        return NULL;
    }
    jstring version = NULL;
    struct dirent *entry;
    while (version == NULL && (entry = readdir(devices)) != NULL) {
        unsigned int vendor, product, release;
        if (entry->d_name[0] == '.'
                || !read_hex(entry->d_name, "idVendor", &vendor)
                || !read_hex(entry->d_name, "idProduct", &product)
                || vendor != (unsigned short) vid || product != (unsigned short) pid
                || !read_hex(entry->d_name, "bcdDevice", &release)) {
            continue;
        }
        /* bcdDevice is binary-coded decimal: JJ.M.N */
        char text[32];
        snprintf(text, sizeof(text), "%x.%x.%x", release >> 8, (release >> 4) & 0xf, release & 0xf);
        version = (*env)->NewStringUTF(env, text);
    }
    closedir(devices);
    return version;
}
