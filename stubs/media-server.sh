#!/usr/bin/env bash
# Stand-in for the app's media server (not the real one): a plain static file server on this
# machine over stubs/media, which holds one short WAV per dictionary word, made with espeak-ng.
# The app finds it through the string resource media_server_url (http://localhost:8642/).
# Usage: bash stubs/media-server.sh [port]
cd "$(dirname "$0")/media" && exec python3 -m http.server "${1:-8642}" --bind 127.0.0.1
