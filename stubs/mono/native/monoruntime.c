/*
 * Stand-in for the Mono runtime of the managed app, which can't run here: the native half of
 * mono.android.Runtime.register. Each native method named in a peer's __md_methods gets its own
 * entry point, a libffi closure built for its JNI signature, which boxes the arguments and hands
 * the peer, the method name and the arguments to mono.android.Runtime.invoke.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
	ffi_cif cif;
	ffi_type **types;
	char *params;      /* one JNI type letter per parameter, 'L' for any reference */
	int count;
	jstring name;      /* global reference */
} binding;

static jclass runtime_class;
static jmethodID invoke_method;
static jclass object_class;

static const char box_letters[] = "ZBCSIJFD";
static const char *box_classes[] = {
	"java/lang/Boolean", "java/lang/Byte", "java/lang/Character", "java/lang/Short",
	"java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double"
};
static const char *box_signatures[] = {
	"(Z)Ljava/lang/Boolean;", "(B)Ljava/lang/Byte;", "(C)Ljava/lang/Character;", "(S)Ljava/lang/Short;",
	"(I)Ljava/lang/Integer;", "(J)Ljava/lang/Long;", "(F)Ljava/lang/Float;", "(D)Ljava/lang/Double;"
};
static ffi_type *box_types[] = {
	&ffi_type_uint8, &ffi_type_sint8, &ffi_type_uint16, &ffi_type_sint16,
	&ffi_type_sint32, &ffi_type_sint64, &ffi_type_float, &ffi_type_double
};
static jclass box_class[8];
static jmethodID box_value_of[8];

static jobject box(JNIEnv *env, char letter, void *value)
{
	int i = strchr(box_letters, letter) - box_letters;
	jvalue v;
	switch (letter) {
	case 'Z': v.z = *(jboolean *) value; break;
	case 'B': v.b = *(jbyte *) value; break;
	case 'C': v.c = *(jchar *) value; break;
	case 'S': v.s = *(jshort *) value; break;
	case 'I': v.i = *(jint *) value; break;
	case 'J': v.j = *(jlong *) value; break;
	case 'F': v.f = *(jfloat *) value; break;
	default:  v.d = *(jdouble *) value; break;
	}
	return (*env)->CallStaticObjectMethodA(env, box_class[i], box_value_of[i], &v);
}

static void forward(ffi_cif *cif, void *ret, void **args, void *data)
{
	binding *b = data;
	JNIEnv *env = *(JNIEnv **) args[0];
	jobject self = *(jobject *) args[1];
	jobjectArray boxed = (*env)->NewObjectArray(env, b->count, object_class, NULL);
	for (int i = 0; i < b->count; i++) {
		jobject arg = b->params[i] == 'L' ? *(jobject *) args[i + 2] : box(env, b->params[i], args[i + 2]);
		(*env)->SetObjectArrayElement(env, boxed, i, arg);
	}
	(*env)->CallStaticVoidMethod(env, runtime_class, invoke_method, self, b->name, boxed);
}

/* Parses "(...)V"; returns NULL for a malformed or non-void signature. */
static binding *parse(const char *sig)
{
	binding *b = calloc(1, sizeof(binding));
	size_t n = strlen(sig);
	b->params = calloc(n + 1, 1);
	b->types = calloc(n + 2, sizeof(ffi_type *));
	b->types[0] = &ffi_type_pointer;
	b->types[1] = &ffi_type_pointer;
	const char *p = sig + 1;
	while (*p && *p != ')') {
		char letter = *p;
		if (letter == '[' || letter == 'L') {
			while (*p == '[')
				p++;
			if (*p == 'L')
				p = strchr(p, ';');
			if (p == NULL)
				return NULL;
			letter = 'L';
		} else if (strchr(box_letters, letter) == NULL) {
			return NULL;
		}
		b->types[b->count + 2] = letter == 'L' ? &ffi_type_pointer : box_types[strchr(box_letters, letter) - box_letters];
		b->params[b->count++] = letter;
		p++;
	}
	if (strcmp(p, ")V") != 0)
		return NULL;
	if (ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, b->count + 2, &ffi_type_void, b->types) != FFI_OK)
		return NULL;
	return b;
}

static void init(JNIEnv *env, jclass runtime)
{
	if (runtime_class != NULL)
		return;
	for (int i = 0; i < 8; i++) {
		box_class[i] = (*env)->NewGlobalRef(env, (*env)->FindClass(env, box_classes[i]));
		box_value_of[i] = (*env)->GetStaticMethodID(env, box_class[i], "valueOf", box_signatures[i]);
	}
	object_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
	runtime_class = (*env)->NewGlobalRef(env, runtime);
	invoke_method = (*env)->GetStaticMethodID(env, runtime, "invoke",
		"(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)V");
}

JNIEXPORT void JNICALL Java_mono_android_Runtime_registerNatives(JNIEnv *env, jclass runtime, jclass type,
		jobjectArray names, jobjectArray signatures)
{
	init(env, runtime);
	jsize count = (*env)->GetArrayLength(env, names);
	JNINativeMethod *methods = calloc(count, sizeof(JNINativeMethod));
	for (jsize i = 0; i < count; i++) {
		jstring name = (*env)->GetObjectArrayElement(env, names, i);
		jstring signature = (*env)->GetObjectArrayElement(env, signatures, i);
		const char *sig = (*env)->GetStringUTFChars(env, signature, NULL);
		binding *b = parse(sig);
		if (b == NULL) {
			(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/NoSuchMethodError"), sig);
			return;
		}
		b->name = (*env)->NewGlobalRef(env, name);
		void *entry;
		ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &entry);
		ffi_prep_closure_loc(closure, &b->cif, forward, b, entry);
		methods[i].name = (char *) (*env)->GetStringUTFChars(env, name, NULL);
		methods[i].signature = (char *) sig;
		methods[i].fnPtr = entry;
	}
	(*env)->RegisterNatives(env, type, methods, count);
}
