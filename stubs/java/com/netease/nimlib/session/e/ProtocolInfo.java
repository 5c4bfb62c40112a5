// Stand-in for the IM SDK's protocol annotation: serviceId and "command#priority" entries (commands).
// Of.get reads it, or the same facts from the readable MessageInfo (command = service, tag =
// commands) that the link's response classes carry.
package com.netease.nimlib.session.e;

import com.netease.nimlib.session.response.MessageInfo;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProtocolInfo {
    byte serviceId();

    String[] commands();

    final class Of {
        public static ProtocolInfo get(Class<?> type) {
            ProtocolInfo info = type.getAnnotation(ProtocolInfo.class);
            final MessageInfo m = type.getAnnotation(MessageInfo.class);
            if (info != null || m == null) return info;
            return new ProtocolInfo() {
                public byte serviceId() { return (byte) m.command(); }
                public String[] commands() { return m.tag(); }
                public Class<? extends Annotation> annotationType() { return ProtocolInfo.class; }
            };
        }
    }
}
