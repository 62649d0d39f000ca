-- Configuration of the XMPP server the app talks to: Debian's prosody on this machine only, with
-- the multi-user chat component that holds each system's room. start.sh writes the run folder in
-- place of @RUN@.
run_as_root = true
interfaces = { "127.0.0.1", "::1" }
c2s_ports = { 5222 }
modules_enabled = { "disco"; "roster"; "saslauth"; "ping"; "posix" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
data_path = "@RUN@/prosody-data"
pidfile = "@RUN@/prosody.pid"
log = { info = "@RUN@/prosody.log" }

VirtualHost "localhost"

Component "conference.localhost" "muc"
    muc_room_locking = false
