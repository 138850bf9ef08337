/*
 * libpushmsg: the native push-message client of com.galtedex.call.services.SocketService.
 *
 * Java side (SocketService):
 *   public native int add(int a, int b);                    -> returns a + b
 *   public native int createSocketPushmsg(String, String, int);
 *       called as createSocketPushmsg(account, serverIp, serverPort)
 *   public void myCallbackFunc(String pushmsg, String msgid, String type);   <- called per message
 *
 * Protocol (TCP, text lines ending in "\n", UTF-8; a trailing "\r" is ignored):
 *   1. The client connects to serverIp:serverPort (a host name or an address).
 *   2. The client sends one line:      HELLO <account>\n
 *   3. The server sends, per message:  MSG <msgid> <type> <text>\n
 *        <msgid> and <type> contain no spaces; <text> is the rest of the line (may hold spaces).
 *      For each MSG line the client calls myCallbackFunc(text, msgid, type) on the calling
 *      (already attached) Java thread. Other lines are ignored.
 *   4. Either side may close the connection; createSocketPushmsg then returns.
 * Return value: 0 when the server closed the connection, -1 when the connection could not be made
 * or broke (after a one-second pause, so a caller's retry loop does not spin).
 */
#include <jni.h>
#include <string.h>
#include <stdio.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/types.h>
#include <sys/socket.h>

#define LINE_MAX_BYTES 16384

JNIEXPORT jint JNICALL
Java_com_galtedex_call_services_SocketService_add(JNIEnv *env, jobject thiz, jint a, jint b)
{
	return a + b;
}

/* Makes a java.lang.String from UTF-8 bytes (NewStringUTF expects modified UTF-8). */
static jstring new_string_utf8(JNIEnv *env, const char *text, size_t len)
{
	jclass string_class = (*env)->FindClass(env, "java/lang/String");
	jmethodID ctor = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
	jbyteArray bytes = (*env)->NewByteArray(env, (jsize) len);
	jstring charset = (*env)->NewStringUTF(env, "UTF-8");
	jstring result;

	(*env)->SetByteArrayRegion(env, bytes, 0, (jsize) len, (const jbyte *) text);
	result = (jstring) (*env)->NewObject(env, string_class, ctor, bytes, charset);
	(*env)->DeleteLocalRef(env, bytes);
	(*env)->DeleteLocalRef(env, charset);
	(*env)->DeleteLocalRef(env, string_class);
	return result;
}

static int connect_to(const char *host, int port)
{
	struct addrinfo hints, *res, *ai;
	char service[16];
	int fd = -1;

	memset(&hints, 0, sizeof(hints));
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(service, sizeof(service), "%d", port);
	if (getaddrinfo(host, service, &hints, &res) != 0)
		return -1;
	for (ai = res; ai != NULL; ai = ai->ai_next) {
		fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd < 0)
			continue;
		if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0)
			break;
		close(fd);
		fd = -1;
	}
	freeaddrinfo(res);
	return fd;
}

static int send_all(int fd, const char *data, size_t len)
{
	while (len > 0) {
		ssize_t n = send(fd, data, len, MSG_NOSIGNAL);
		if (n <= 0)
			return -1;
		data += n;
		len -= (size_t) n;
	}
	return 0;
}

/* Handles one received line (without its "\n"). */
static void handle_line(JNIEnv *env, jobject thiz, jmethodID callback, char *line, size_t len)
{
	char *msgid, *type, *text, *end = line + len;
	jstring jtext, jmsgid, jtype;

	if (len > 0 && line[len - 1] == '\r')
		line[--len] = '\0', end = line + len;
	if (len < 4 || strncmp(line, "MSG ", 4) != 0)
		return;
	msgid = line + 4;
	type = memchr(msgid, ' ', (size_t) (end - msgid));
	if (type == NULL)
		return;
	*type++ = '\0';
	text = memchr(type, ' ', (size_t) (end - type));
	if (text == NULL) {
		text = end;          /* empty text */
	} else {
		*text++ = '\0';
	}

	jtext = new_string_utf8(env, text, (size_t) (end - text));
	jmsgid = new_string_utf8(env, msgid, strlen(msgid));
	jtype = new_string_utf8(env, type, strlen(type));
	(*env)->CallVoidMethod(env, thiz, callback, jtext, jmsgid, jtype);
	if ((*env)->ExceptionCheck(env)) {
		/* A failure in the Java callback must not end the connection. */
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, jtext);
	(*env)->DeleteLocalRef(env, jmsgid);
	(*env)->DeleteLocalRef(env, jtype);
}

JNIEXPORT jint JNICALL
Java_com_galtedex_call_services_SocketService_createSocketPushmsg(JNIEnv *env, jobject thiz,
		jstring jaccount, jstring jhost, jint port)
{
	char buf[LINE_MAX_BYTES];
	const char *account, *host;
	jclass cls;
	jmethodID callback;
	size_t used = 0;
	int fd, result = 0;
	int dropping = 0;    /* inside an overlong line that is being skipped */

	cls = (*env)->GetObjectClass(env, thiz);
	callback = (*env)->GetMethodID(env, cls, "myCallbackFunc",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	(*env)->DeleteLocalRef(env, cls);

	host = (*env)->GetStringUTFChars(env, jhost, NULL);
	fd = connect_to(host, (int) port);
	(*env)->ReleaseStringUTFChars(env, jhost, host);
	if (fd < 0) {
		sleep(1);
		return -1;
	}

	account = (*env)->GetStringUTFChars(env, jaccount, NULL);
	snprintf(buf, sizeof(buf), "HELLO %s\n", account);
	(*env)->ReleaseStringUTFChars(env, jaccount, account);
	if (send_all(fd, buf, strlen(buf)) != 0) {
		close(fd);
		sleep(1);
		return -1;
	}

	for (;;) {
		char *start, *nl;
		ssize_t n = recv(fd, buf + used, sizeof(buf) - 1 - used, 0);
		if (n == 0)
			break;
		if (n < 0) {
			result = -1;
			break;
		}
		used += (size_t) n;
		start = buf;
		while ((nl = memchr(start, '\n', (size_t) (buf + used - start))) != NULL) {
			*nl = '\0';
			if (!dropping)
				handle_line(env, thiz, callback, start, (size_t) (nl - start));
			dropping = 0;
			start = nl + 1;
		}
		used = (size_t) (buf + used - start);
		memmove(buf, start, used);
		if (used == sizeof(buf) - 1) {
			/* A line longer than the buffer: skip it up to its end. */
			used = 0;
			dropping = 1;
		}
	}
	close(fd);
	if (result != 0)
		sleep(1);
	return result;
}
