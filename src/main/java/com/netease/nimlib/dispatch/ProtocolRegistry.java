/*
 * Maps protocol codes to the message class to instantiate, an optional priority and the handler
 * for that class. Each code is built from a message class's ProtocolInfo service id and command
 * strings. The constructor fills these tables through register. In packAndUnpack mode, a first
 * batch fills the class and handler tables, and every later registration only records its code as
 * a push code. Callers then use hasHandler to test a PacketHeader's code and createMessage to
 * build an empty message object for it, from one process-wide instance that getInstance creates
 * lazily.
 */
package com.netease.nimlib.dispatch;

import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.netease.nimlib.m.c.PacketHeader;
import com.netease.nimlib.session.dispatch.h.h;
import com.netease.nimlib.session.e.BaseMessage;
import com.netease.nimlib.session.e.ProtocolInfo;
import com.netease.nimlib.session.e.e.a;
import com.netease.nimlib.session.e.g.f;
import com.netease.nimlib.session.e.g.g;
import com.netease.nimlib.session.e.g.i;
import com.netease.nimlib.session.e.g.j;
import com.netease.nimlib.session.e.g.k;
import com.netease.nimlib.session.e.g.l;
import com.netease.nimlib.session.e.g.m;
import com.netease.nimlib.m.a.c.b;
import com.netease.nimlib.m.a.c.c;
import com.netease.nimlib.m.a.c.d;
import com.netease.nimlib.m.a.c.e;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 协议注册器。
 * 根据{@link ProtocolInfo}注解建立协议号与协议类、优先级及处理器之间的映射，
 * 并提供按协议头查找与创建协议对象的功能。
 */
public class ProtocolRegistry {

    /**
     * Shared instance, built once, so the flag passed to the first getInstance call fixes the mode
     * for every later caller.
     */
    private static ProtocolRegistry instance = null;

    /**
     * While true, register records codes only in pushCodes and stores no class or handler; the
     * constructor sets it part-way through.
     */
    private boolean clientMode = false;

    /**
     * Code key to message class, used by createMessage; a later registration of the same code
     * replaces the class.
     */
    private SparseArray<Class<? extends BaseMessage>> typeByCode = new SparseArray<>();

    /**
     * Code key to priority, filled from the part after '#' whether or not clientMode is set.
     */
    SparseArray<Integer> priorities = new SparseArray<>();

    /**
     * One handler per message class; several classes can share one handler instance through nested
     * register calls.
     */
    Map<Class<? extends BaseMessage>, MessageHandler> handlers = new ConcurrentHashMap<>();

    /**
     * Codes registered while clientMode is true; hasHandler accepts them, though createMessage
     * cannot build them.
     */
    private Set<Integer> pushCodes = new HashSet<>();

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building a registry.
     */
    public static ProtocolRegistry getInstance(boolean clientMode) {
        if (instance == null) {
            synchronized (ProtocolRegistry.class) {
                if (instance == null) {
                    instance = new ProtocolRegistry(clientMode);
                }
            }
        }
        return instance;
    }

    private ProtocolRegistry(boolean packAndUnpack) {
        // In this mode the batch below fills typeByCode and handlers, and the later batch is only
        // recorded as push codes, so classes such as PushedChatMessage that are registered in both
        // keep the handler from this batch.
        if (packAndUnpack) {
            register(b.class, new com.netease.nimlib.m.a.a.b());
            register(a.class, new com.netease.nimlib.m.a.a.a());
            register(d.class, new com.netease.nimlib.m.a.a.d());
            register(c.class, new com.netease.nimlib.m.a.a.c());
            register(com.netease.nimlib.session.e.c.PushedChatMessage.class, new com.netease.nimlib.session.dispatch.c.PushedChatMessageHandler());
            register(e.class, new com.netease.nimlib.m.a.a.e());
            register(com.netease.nimlib.connection.protocol.response.BatchResponse.class, new com.netease.nimlib.connection.handler.LoginResponseHandler());
            register(com.netease.nimlib.session.message.system.KickoutMessage.class, new com.netease.nimlib.connection.handler.KickoutHandler());
            register(com.netease.nimlib.connection.protocol.response.NotifyPacket.class, new com.netease.nimlib.connection.handler.ReceiptHandler());
            register(com.netease.nimlib.connection.protocol.response.NotifyListResponse.class, new com.netease.nimlib.connection.handler.RoamingMessageHandler());

            // 之后注册的协议号只记录为推送协议号
            clientMode = true;
        }
        // Without packAndUnpack these registrations fill typeByCode and handlers; with it they
        // only add to pushCodes and priorities.
        register(b.class, new com.netease.nimlib.session.dispatch.f.b());
        register(com.netease.nimlib.session.e.d.b.class, new com.netease.nimlib.session.dispatch.d.a());
        register(com.netease.nimlib.session.e.e.b.class, new com.netease.nimlib.session.dispatch.f.a());
        register(e.class, new com.netease.nimlib.session.dispatch.f.c());
        // register returns its handler argument, so the inner call's handler is reused for the
        // outer class and both classes map to the same instance.
        register(k.class, register(com.netease.nimlib.session.e.f.d.class, new com.netease.nimlib.session.dispatch.g.d()));
        register(com.netease.nimlib.session.e.f.c.class, new com.netease.nimlib.session.dispatch.g.c());
        register(com.netease.nimlib.session.e.d.a.class, register(com.netease.nimlib.session.e.f.b.class, new com.netease.nimlib.session.dispatch.g.b()));
        register(com.netease.nimlib.session.e.g.a.class, new com.netease.nimlib.session.dispatch.h.a());
        register(l.class, new h());
        register(g.class, new com.netease.nimlib.session.dispatch.h.e());
        register(com.netease.nimlib.session.e.g.c.class, new com.netease.nimlib.session.dispatch.h.c());
        register(com.netease.nimlib.session.e.g.b.class, new com.netease.nimlib.session.dispatch.h.b());
        // A null handler still records the class's codes but stores nothing in handlers.
        register(f.class, null);
        register(com.netease.nimlib.session.e.g.e.class, new com.netease.nimlib.session.dispatch.h.d());
        register(i.class, register(j.class, new com.netease.nimlib.session.dispatch.h.g()));
        register(m.class, new com.netease.nimlib.session.dispatch.h.i());
        register(com.netease.nimlib.session.e.g.h.class, new com.netease.nimlib.session.dispatch.h.f());
        register(com.netease.nimlib.session.e.g.d.class, register(com.netease.nimlib.session.e.f.a.class, new com.netease.nimlib.session.dispatch.g.a()));
        register(com.netease.nimlib.session.e.c.a.class, new com.netease.nimlib.session.dispatch.c.a());
        register(com.netease.nimlib.session.e.c.PushedChatMessage.class, new com.netease.nimlib.session.dispatch.c.PushedChatMessageHandler());
        register(com.netease.nimlib.session.e.c.b.class, new com.netease.nimlib.session.dispatch.c.b());
        register(com.netease.nimlib.session.e.b.e.class, register(com.netease.nimlib.session.e.b.d.class, register(com.netease.nimlib.session.e.b.c.class,
                register(com.netease.nimlib.session.e.b.b.class, new com.netease.nimlib.session.dispatch.b.b()))));
        register(com.netease.nimlib.session.e.b.a.class, new com.netease.nimlib.session.dispatch.b.a());
        register(com.netease.nimlib.session.e.h.g.class, register(com.netease.nimlib.session.e.h.a.class,
                register(com.netease.nimlib.session.d.h.e.class, new com.netease.nimlib.session.dispatch.i.b())));
        register(com.netease.nimlib.session.e.h.f.class, register(com.netease.nimlib.session.e.h.e.class, register(com.netease.nimlib.session.e.h.d.class,
                register(com.netease.nimlib.session.e.h.c.class, register(com.netease.nimlib.session.e.h.b.class, new com.netease.nimlib.session.dispatch.i.a())))));
        register(com.netease.nimlib.session.c.c.a.d.class, register(com.netease.nimlib.session.c.c.a.h.class, register(com.netease.nimlib.session.c.c.a.f.class,
                register(com.netease.nimlib.session.c.c.a.g.class, register(com.netease.nimlib.session.c.c.a.e.class, register(com.netease.nimlib.session.c.c.a.c.class,
                        register(com.netease.nimlib.session.c.c.a.a.class, new com.netease.nimlib.session.dispatch.e.a())))))));
        register(com.netease.nimlib.session.c.c.a.b.class, new com.netease.nimlib.session.dispatch.e.a());
        register(com.netease.nimlib.session.e.a.e.class, register(com.netease.nimlib.session.e.a.g.class, register(com.netease.nimlib.session.e.a.b.class,
                register(com.netease.nimlib.session.e.a.a.class, register(com.netease.nimlib.session.e.a.f.class, register(com.netease.nimlib.session.e.a.j.class,
                        register(com.netease.nimlib.session.e.a.c.class, new com.netease.nimlib.session.dispatch.a.c())))))));
        register(com.netease.nimlib.session.e.a.h.class, new com.netease.nimlib.session.dispatch.a.a());
        register(com.netease.nimlib.session.e.a.d.class, new com.netease.nimlib.session.dispatch.a.c());
        register(com.netease.nimlib.session.e.a.i.class, new com.netease.nimlib.session.dispatch.a.b());
    }

    /**
     * Reads the class's ProtocolInfo; when none is found nothing is recorded. The handler is
     * returned unchanged in every case, so calls can be nested.
     */
    private MessageHandler register(Class<? extends BaseMessage> msgClass, MessageHandler handler) {
        ProtocolInfo info = ProtocolInfo.Of.get(msgClass);
        if (info != null) {
            byte serviceId = info.serviceId();
            String[] codes = info.commands();
            if (codes != null && codes.length != 0) {
                for (String code : codes) {
                    // 格式：命令号#优先级
                    String[] cp = code.split("#");
                    // split drops trailing empty strings, so a code of only '#' yields an empty
                    // array and is skipped; a non-numeric command or priority, or a command
                    // outside -128..127, throws NumberFormatException out of the constructor.
                    if (cp == null || cp.length == 0) {
                        continue;
                    }
                    // Service id goes in the upper bits and the command in the low bits: service 7
                    // with code "3#2" gives 7 << 16 | 3 = 458755, with priority 2.
                    int key = serviceId << 16 | Byte.parseByte(cp[0]);
                    if (cp.length >= 2) {
                        int priority = Integer.parseInt(cp[1]);
                        priorities.put(key, priority);
                    }
                    if (clientMode) {
                        pushCodes.add(key);
                    } else {
                        typeByCode.put(key, msgClass);
                    }
                }
            }

            // Handlers are kept only outside clientMode; the null check also matters because
            // ConcurrentHashMap rejects null values.
            if (handler != null && !clientMode) {
                handlers.put(msgClass, handler);
            }
        }
        return handler;
    }

    /**
     * Uses the same layout as register so that header lookups hit the stored keys.
     */
    static int keyOf(PacketHeader packet) {
        return packet.serviceId << 16 | packet.commandId;
    }

    public final boolean hasHandler(PacketHeader packet) {
        if (packet == null) {
            return false;
        }
        // Checks only that the code is known, either as a creatable class or as a push code; a
        // null header is never known.
        return typeByCode.indexOfKey(keyOf(packet)) != -1 || pushCodes.contains(keyOf(packet));
    }

    public final BaseMessage createMessage(PacketHeader packet) {
        // An unknown code or a null header leaves clazz null, and the method returns null without
        // using reflection.
        Class<? extends BaseMessage> clazz = packet != null && typeByCode != null ? typeByCode.get(keyOf(packet)) : null;
        try {
            // Needs an accessible no-argument constructor; if instantiation fails, the stack trace
            // is printed and null is returned.
            return clazz == null ? null : clazz.newInstance();
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

}
