#!/usr/bin/env python3
"""Stand-in for the app's own backend (which can't be had): writes the placeholder images the
seed data names. Each is a 64x64 PNG with one solid shape in its own colour on white."""
import os
import struct
import zlib

SIZE = 64

# name: (shape, (r, g, b))
IMAGES = {
    "banner.png": ("circle", (255, 140, 0)),        # launch banner: orange circle
    "about.png": ("square", (120, 120, 120)),       # about page: grey square
    "promise.png": ("diamond", (0, 150, 136)),      # brand dispatch picture: teal diamond
    "size_chart.png": ("square", (63, 81, 181)),    # size picture: indigo square
    "news_red.png": ("circle", (229, 57, 53)),
    "news_green.png": ("triangle", (67, 160, 71)),
    "news_blue.png": ("square", (30, 136, 229)),
    "p1_main.png": ("circle", (240, 240, 240)),     # T-shirt main: near-white circle
    "p1_back.png": ("triangle", (200, 200, 200)),
    "p1_white.png": ("square", (250, 250, 250)),
    "p1_black.png": ("square", (20, 20, 20)),
    "p2_main.png": ("circle", (26, 35, 126)),       # trousers main: navy circle
    "p2_navy.png": ("square", (40, 53, 147)),
    "p2_khaki.png": ("square", (195, 176, 145)),
    "p3_main.png": ("circle", (183, 28, 28)),       # scarf main: dark red circle
    "p3_red.png": ("square", (211, 47, 47)),
    "avatar_1.png": ("circle", (142, 36, 170)),     # purple
    "avatar_2.png": ("circle", (255, 193, 7)),      # amber
    "avatar_default.png": ("circle", (158, 158, 158)),
    "brand_logo.png": ("diamond", (121, 85, 72)),   # brand logo: brown diamond
}


def inside(shape, x, y):
    c = SIZE / 2.0
    dx, dy = x + 0.5 - c, y + 0.5 - c
    if shape == "circle":
        return dx * dx + dy * dy <= (SIZE * 0.4) ** 2
    if shape == "square":
        return abs(dx) <= SIZE * 0.35 and abs(dy) <= SIZE * 0.35
    if shape == "diamond":
        return abs(dx) + abs(dy) <= SIZE * 0.42
    if shape == "triangle":
        top, bottom = SIZE * 0.12, SIZE * 0.88
        if y < top or y > bottom:
            return False
        half = (y - top) / (bottom - top) * SIZE * 0.4
        return abs(dx) <= half
    raise ValueError(shape)


def png(shape, colour):
    rows = []
    for y in range(SIZE):
        row = bytearray([0])
        for x in range(SIZE):
            row += bytes(colour) if inside(shape, x, y) else b"\xff\xff\xff"
        rows.append(bytes(row))
    raw = zlib.compress(b"".join(rows), 9)

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)

    header = struct.pack(">IIBBBBB", SIZE, SIZE, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", raw) + chunk(b"IEND", b"")


if __name__ == "__main__":
    here = os.path.dirname(os.path.abspath(__file__))
    for name, (shape, colour) in IMAGES.items():
        with open(os.path.join(here, name), "wb") as f:
            f.write(png(shape, colour))
